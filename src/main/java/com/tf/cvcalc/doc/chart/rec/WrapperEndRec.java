/*
 * Holds six short fields of an end wrapper record: a record ID that starts at 0x0855, an end ID
 * that starts at 0x0012, a zero field and three further fields at 0. clone copies the end ID and
 * field2 to field4. It resets the record ID to 0x0855 and the zero field to 0, dropping anything
 * set through setRecordID or setZeroField.
 */
package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.Node;

/**
 * <p>Wrapper record for char. END Duplicate
 * </p>
 * 
 */
public class WrapperEndRec extends Node {

    private short recordID;
    private short zeroField;
    private short endID;
    private short field2;
    private short field3;
    private short field4;
    
    public WrapperEndRec() {
        recordID = 0x0855; // 2133
        zeroField = 0;
        endID = 0x0012; // 18
        field2 = 0;
        field3 = 0;
        field4 = 0;
    }

    public Object clone() {
        WrapperEndRec er = new WrapperEndRec();
        
        // Taken from the constant rather than from this record, the same as in the constructor.
        er.recordID = 0x0855; // 2133
        er.zeroField = 0;
        er.endID = endID;
        er.field2 = field2;
        er.field3 = field3;
        er.field4 = field4;
        
        return er;
    }
    
    public void setEndID(short aNewValue) {
        endID = aNewValue;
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
