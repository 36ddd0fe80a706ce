/*
 * Holds six short fields of a begin wrapper record: a record ID set to 0x0854 by the constructor,
 * a zero field, a begin ID and three further fields that start at 0. clone resets the record ID
 * and zero field to those constants, so values given to setRecordID or setZeroField are not
 * carried into a copy. The begin ID and field2 to field4 are copied.
 */
package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.Node;

/**
 * <p>Wrapper record for char. BEGIN Duplicate
 * </p>
 * 
 */
public class WrapperBeginRec extends Node {

    private short recordID;
    private short zeroField;
    private short beginID;
    private short field2;
    private short field3;
    private short field4;
    
    /**
     * beginID is not assigned here and keeps the default of 0.
     */
    public WrapperBeginRec() {
        recordID = 0x0854; // 2132
        zeroField = 0;
        field2 = 0;
        field3 = 0;
        field4 = 0;
    }
    
    public Object clone() {
        WrapperBeginRec br = new WrapperBeginRec();
        
        br.recordID = 0x0854; // 2132
        br.zeroField = 0;
        br.beginID = beginID;
        br.field2 = field2;
        br.field3 = field3;
        br.field4 = field4;
        
        return br;
    }
       
    public void setBeginID(short aNewValue) {
        beginID = aNewValue;
    }
    
    public void setField2(short aNewValue) {
        field2 = aNewValue;
    }
    
    public void setField3(short aNewValue) {
        field3 = aNewValue;
    }
    
    public void setField4(short aNewValue) {
        field4 = aNewValue;
    }
    
    public void setRecordID(short aNewValue) {
        recordID = aNewValue;
    }

    public void setZeroField(short aNewValue) {
        zeroField = aNewValue;
    }
}
