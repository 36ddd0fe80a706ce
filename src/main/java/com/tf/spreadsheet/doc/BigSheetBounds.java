/*
 * Provides a single shared instance of sheet bounds for 1,048,576 rows and 16,384 columns, given
 * as zero-based maximum indices.
 */
package com.tf.spreadsheet.doc;

public class BigSheetBounds implements ISheetBounds {
    static public final BigSheetBounds INSTANCE = new BigSheetBounds();
    
    private BigSheetBounds() {
    }
    
    public int getMaxRow() {
        return 1024 * 1024 - 1; 
    }
    public short getMaxCol() {
        return 16384 - 1;
    }
}
