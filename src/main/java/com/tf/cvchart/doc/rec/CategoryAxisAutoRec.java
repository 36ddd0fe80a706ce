/*
 * Holds a category-axis record with a fixed record ID of 2134, a zero field and four short fields
 * set from outside. clone does not copy the ID or the zero field but writes back the constants.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class CategoryAxisAutoRec extends Node {
    private short recordID = (short) 2134;

    private short zeroField = (short) 0;

    private short field1;

    private short field2;

    private short field3;

    private short field4;

    @Override
    public Object clone() {
        // After this clone, a record ID or zero field changed through the setters is back at its
        // default value.
        CategoryAxisAutoRec cloneObj = new CategoryAxisAutoRec();
        cloneObj.recordID = (short) 2134;
        cloneObj.zeroField = (short) 0;
        cloneObj.field1 = this.field1;
        cloneObj.field2 = this.field2;
        cloneObj.field3 = this.field3;
        cloneObj.field4 = this.field4;

        return cloneObj;
    }

    public void setField1(short field1) {
        this.field1 = field1;
    }

    public void setField2(short field2) {
        this.field2 = field2;
    }

    public void setField3(short field3) {
        this.field3 = field3;
    }

    public void setField4(short field4) {
        this.field4 = field4;
    }

    public void setRecordID(short recordID) {
        this.recordID = recordID;
    }

    public void setZeroField(short zeroField) {
        this.zeroField = zeroField;
    }
}
