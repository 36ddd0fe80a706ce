/*
 * Holds one decoded table entry as public fields: readers fill them, RecordWriter packs them into
 * six bytes, and toString names the set flags.
 */
package com.tf.drawing.filter;

/**
 * One property of an OfficeArt property table (OfficeArtFOPTE, [MS-ODRAW] 2.2.7): the property
 * id, the flags and the 32-bit value. For a complex property the value is the byte length of the
 * complex data that follows the table.
 */
public class Fopte {
    public int PID;

    public boolean fBid;

    public boolean fComplex;

    public long op;

    public String toString() {
        return "Fopte[" + PID + (fComplex ? ",complex" : "") + (fBid ? ",bid" : "") + "=" + op + "]";
    }
}
