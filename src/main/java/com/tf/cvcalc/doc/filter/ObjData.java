package com.tf.cvcalc.doc.filter;

/**
 * Holds the type, option flags and sub-record data of an OBJ record.
 */
public class ObjData {
    short type = 0x001E;
    short grbit = 0x6011;
    byte[] subRecord;

    /**
     * The field defaults are always overwritten; subRecord is kept by reference, not copied.
     */
    public ObjData(short type, short grbit, byte[] subRecord) {
        this.type = type;
        this.grbit = grbit;
        this.subRecord = subRecord; 
     } 
}
