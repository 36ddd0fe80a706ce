/*
 * Holds a data-label record: record ID 2128, a zero field and eight short fields with fixed
 * defaults, all reachable only through setters. Field 3 starts equal to the default record ID, and
 * fields 5 and 6 start equal to each other.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class DataLabelRec extends Node {
    private short recordID = (short) 2128;

    private short zeroField = (short) 0;

    private short field1 = (short) 2570;

    private short field2 = (short) 3;

    private short field3 = (short) 2128;

    private short field4 = (short) 2138;

    private short field5 = (short) 2145;

    private short field6 = (short) 2145;

    private short field7 = (short) 2154;

    private short field8 = (short) 2155;

    @Override
    public Object clone() {
        DataLabelRec cloneObj = new DataLabelRec();

        // The clone always gets the default ID and zero field, whatever setRecordID or
        // setZeroField stored; fields 1 to 8 are copied.
        cloneObj.recordID = (short) 2128;
        cloneObj.zeroField = (short) 0;

        cloneObj.field1 = this.field1;
        cloneObj.field2 = this.field2;
        cloneObj.field3 = this.field3;
        cloneObj.field4 = this.field4;
        cloneObj.field5 = this.field5;
        cloneObj.field6 = this.field6;
        cloneObj.field7 = this.field7;
        cloneObj.field8 = this.field8;

        return cloneObj;
    }

    public void setField1(short p_sField) {
        this.field1 = p_sField;
    }

    public void setField2(short p_sField) {
        this.field2 = p_sField;
    }

    public void setField3(short p_sField) {
        this.field3 = p_sField;
    }

    public void setField4(short p_sField) {
        this.field4 = p_sField;
    }

    public void setField5(short p_sField) {
        this.field5 = p_sField;
    }

    public void setField6(short p_sField) {
        this.field6 = p_sField;
    }

    public void setField7(short p_sField) {
        this.field7 = p_sField;
    }

    public void setField8(short p_sField) {
        this.field8 = p_sField;
    }

    public void setRecordID(short p_sRecordID) {
        this.recordID = p_sRecordID;
    }

    public void setZeroField(short p_sZeroField) {
        this.zeroField = p_sZeroField;
    }
}
