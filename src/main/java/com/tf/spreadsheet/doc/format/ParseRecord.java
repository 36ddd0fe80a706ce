package com.tf.spreadsheet.doc.format;

/**
 * a parsing result
 * 
 */
public class ParseRecord {
    /**
     * Public mutable fields. Nothing here sets or checks them beyond the Java defaults.
     */
    public double number;
    public short index;
}
