/*
 * Holds an object record's type, grbit and sub-record bytes, offers a default instance built from
 * static constants, and compares instances by value.
 */
package com.tf.spreadsheet.doc;

public class ObjData {
    private static short autoFilterType = 0x14;
    private static short autoFilterGrbit = 0x2101;
    private static byte[] defaultAutoFilterSubRecord = { 0xC, 0x0, 0x14, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x64, 0x0, 0x1, 0x0, 0xA, 0x0, 0x0, 0x0, 0x10, 0x0, 0x1, 0x0, 0x13, 0x0, (byte) 0xEE, 0x1F, 0x0, 0x0, 0x0, 0x0, 0x4, 0x0, 0x1, 0x3, 0x0, 0x0, 0x2, 0x0, 0xE, 0x0, 0x6A, 0x0, 0x0, 0x0, 0x0, 0x0 };
    private static byte[] defaultPivotAutoFilterSubRecord = { 0xC, 0x0, 0x14, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x64, 0x0, 0x1, 0x0, 0xA, 0x0, 0x0, 0x0, 0x10, 0x0, 0x1, 0x0, 0x13, 0x0, (byte) 0xEE, 0x1F, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x1, 0x1, 0x0, 0x0, 0x2, 0x0, 0x8, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0 };

    /**
     * These defaults are always replaced, since the only constructor assigns every field.
     */
    short type = 0x1E;
    short grbit = 0x6001;

    byte[] subRecord;

    public ObjData(short type, short grbit, byte[] subRecord) {
        this.type = type;
        this.grbit = grbit;
        // The array is kept as given, not copied.
        this.subRecord = subRecord;
    }

    /**
     * Each call returns a new instance that shares the same static sub-record array.
     */
    public static ObjData getDefaultPivotAutoFilterObjData() {
        return new ObjData(autoFilterType, autoFilterGrbit, defaultPivotAutoFilterSubRecord);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        ObjData objData = (ObjData) obj;
        // Type and grbit are compared before the bytes, and lengths are compared before the loop
        // so that indexing never passes the end of the shorter array.
        if (type != objData.type || grbit != objData.grbit) {
            return false;
        }

        byte[] subBytes = objData.subRecord;
        if (subRecord.length != subBytes.length) {
            return false;
        }
        for (int i = 0; i < subRecord.length; ++i) {
            if (subRecord[i] != subBytes[i]) {
                return false;
            }
        }
        return true;
    }
}
