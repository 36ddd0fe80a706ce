package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.Node;

/**
 * Represents the category axis auto record
 */
public class CategoryAxisAutoRec extends Node {

    /** The record ID */
    private short recordID = 0x856;
    
    /** pad 2 bytes, Must not care */
    private short zeroField = 0;
    
    /** pad 2 bytes, Must not care */
    private short field1;
    
    /** pad 2 bytes, Must not care */
    private short field2;    
    
    /** pad 2 bytes, Must not care */
    private short field3;
    
    /** pad 2 bytes, Must not care */
    private short field4;
    

    /**
     * Clone the object
     * @return cloned object
     */
    @Override
    public Object clone() {
        CategoryAxisAutoRec obj = new CategoryAxisAutoRec();
        
        // The clone always writes record ID 0x856 and zero field 0 instead of this instance's
        // values. Values set through setRecordID or setZeroField are therefore not carried over;
        // only field1 to field4 are copied.
        obj.recordID = 0x856;
        obj.zeroField = 0;
        obj.field1 = this.field1;
        obj.field2 = this.field2;
        obj.field3 = this.field3;
        obj.field4 = this.field4;
        
        return obj;
    }

    /**
     * Set field1 value
     * @param num value to set
     */    
    public void setField1(short num) {
        this.field1 = num;
    }
    
    /**
     * Set field2 value
     * @param num value to set
     */
    public void setField2(short num) {
        this.field2 = num;
    }
    
    /**
     * Set field3 value
     * @param num value to set
     */
    public void setField3(short num) {
        this.field3 = num;
    }
    
    /**
     * Set field4 value
     * @param num value to set
     */
    public void setField4(short num) {
        this.field4 = num;
    }

    /**
     * Set recordID
     * @param num record ID
     */
    public void setRecordID(short num) {
        this.recordID = num;
    }

    /**
     * Set zeroField
     * @param num value
     */
    public void setZeroField(short num) {
        this.zeroField = num;
    }
}
