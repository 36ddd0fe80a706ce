/*
 * Holds an end record's fields as shorts filled through setters; the record ID and zero field
 * start at fixed values, and nothing here links an instance to a SecondBeginRec.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Corresponds with SecondBeginRec.
 */

public class SecondEndRec extends Node {

    private short endID;
    private short recordID = 0x0853;
    private short zeroField = 0x0000;
    private short field2 = 0x0000, field3 = 0x0000, field4 = 0x0000;



    /**
     * Copies endID and field2 to field4, but writes 0x0853 and 0x0000 into recordID and zeroField,
     * so values set through setRecordID or setZeroField are dropped.
     */
    public Object clone() {
        SecondEndRec secondEndRec = new SecondEndRec();
        secondEndRec.recordID = 0x0853;
        secondEndRec.zeroField = 0x0000;
        secondEndRec.endID = endID;
        secondEndRec.field2 = field2;
        secondEndRec.field3 = field3;
        secondEndRec.field4 = field4;
        return secondEndRec;
    }



    public void setEndID (short endID) {
        this.endID = endID;
    }



    public void setField2 (short field) {
        this.field2 = field;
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
