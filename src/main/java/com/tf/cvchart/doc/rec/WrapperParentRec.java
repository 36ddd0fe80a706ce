package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Wrapper Parent Record. record id :0x086A
 */ 
public class WrapperParentRec extends Node {
    
    /**
     * Every field starts at a fixed value, and field1 to field4 start at 0.
     */
    private short recordID = (short) 0x086A;
    private short zeroField = (short) 0;
    private short field1 = (short) 0;  // 4 ~ 5
    private short field2 = (short) 0;  // 6~7
    private short field3 = (short) 0;  // 8~9
    private short field4 = (short) 0;  // 10~11
    
    public WrapperParentRec() {
    }
    
    public Object clone() {
        WrapperParentRec node = new WrapperParentRec();
        // recordID and zeroField are reset to their fixed values rather than copied. Values set
        // through setRecordID or setZeroField therefore do not reach the clone.
        node.recordID = (short) 0x086A;
        node.zeroField = (short) 0;
        node.field1 = field1; // 4 ~ 5
        node.field2 = field2; // 6~7
        node.field3 = field3; // 8~9
        node.field4 = field4; // 10~11
        
        return node;
    }
    
    /**
     * set the Field1 value.
     * @param field1 - Field1 value.
     */
    public void setField1(short field1) {
        this.field1 = field1;
    }

    /**
     * set the Field2 value.
     * @param field2 - Field2 value.
     */
    public void setField2(short field2) {
        this.field2 = field2;
    }

    /**
     * set the Field3 value.
     * @param field3 - Field3 value.
     */
    public void setField3(short field3) {
        this.field3 = field3;
    }

    /**
     * set the Field4 value.
     * @param field4 - Field4 value.
     */
    public void setField4(short field4) {
        this.field4 = field4;
    }

    /**
     * set the RecordID value.
     * @param recordID - RecordID value.
     */
    public void setRecordID(short recordID) {
        this.recordID = recordID;
    }

    /**
     * set the ZeroField value.
     * @param zeroField - ZeroField value.
     */
    public void setZeroField(short zeroField) {
        this.zeroField = zeroField;
    }

   
}
