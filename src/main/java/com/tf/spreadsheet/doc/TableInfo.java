package com.tf.spreadsheet.doc;

/**
 * The information about what the What-if Table membere.
 */
public final class TableInfo {
    /** The row reference of the What-if input cells */
    public int inputRow;

    /** The 2nd row reference of the What-if input cells */
    public int inputRow2;

    /** The column reference of the What-if input cells */
    public short inputCol;

    /**
     * The calculation mode.
     */
    public byte mode;
}
