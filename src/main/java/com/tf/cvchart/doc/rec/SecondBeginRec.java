/*
 * Holds a begin record's fields as shorts filled through setters; the record ID and zero field
 * start at fixed values.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Begin record paired with SecondEndRec.
 */

public class SecondBeginRec extends Node {

    private short beginID;
    private short recordID = 0x0852;
    private short zeroField = 0x0000;
    private short value;
    private short field3 = 0x0000, field4 = 0x0000;



    /**
     * Copies beginID, value, field3 and field4, but writes 0x0852 and 0x0000 into recordID and
     * zeroField, so values set through setRecordID or setZeroField are not carried into the copy.
     */
    public Object clone() {
        SecondBeginRec secondBeginRec = new SecondBeginRec();
        secondBeginRec.recordID = 0x0852;
        secondBeginRec.zeroField = 0x0000;
        secondBeginRec.beginID = beginID;
        secondBeginRec.value = value;
        secondBeginRec.field3 = field3;
        secondBeginRec.field4 = field4;
        return secondBeginRec;
    }



    public void setBeginID (short beginID) {
        this.beginID = beginID;
    }



    public void setValue (short value) {
        this.value = value;
    }



    public void setField3 (short field) {
        this.field3 = field;
    }



    public void setField4 (short field) {
        this.field4 = field;
    }



    public void setRecordID (short recordID) {
        this.recordID = recordID;
    }



    public void setZeroField (short zeroField) {
        this.zeroField = zeroField;
    }

}
