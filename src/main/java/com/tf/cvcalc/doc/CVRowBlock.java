package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.ARowBlock;

/**
 * storage for rows 
 */
public class CVRowBlock extends ARowBlock {

    /**
     * systems use only
     */
    protected CVRowBlock() {
    }
    
    /**
     * Creates a new CVRowBlock with dummy.  <br>
     */
    protected CVRowBlock(boolean dummy) {
        super(dummy);
    }

    /**
     * Returns the last row that contains a cell, or -1. <br>
     */
    protected int getLastCellRow(int rBase) {
        // Scans from the last slot backwards. A row counts only if it is non-null and its
        // getLastCol is above -1. The result is firstIndex + rBase + slot, for example 2 + 64 + 3
        // = 69. No such row, or no rows array, gives -1.
        int ret = -1;
        if (this.rows != null) {
            int idx = this.rows.length - 1;
            while (idx >= 0) {
                if (this.rows[idx] != null && this.rows[idx].getLastCol() > -1) {
                    ret = this.firstIndex + rBase + idx;
                    break;
                }
                idx--;
            }
        }
        return ret;
    }

    /**
     * Returns the last column that contains a cell, or -1. <br>
     */
    protected int getLastCellCol() {
        // The largest last column over all non-null rows, or -1 when there are none.
        int ret = -1;
        if (this.rows != null) {
            for (int i = 0; i < this.rows.length; i++) {
                if (this.rows[i] != null) {
                    ret = Math.max(ret, this.rows[i].getLastCol());
                }
            }
        }
        return ret;
    }

    /**
     * The method is for management of cells.
     * Don't use this method directly.<br>
     */
    protected CVRow createRow(short rBase, boolean infinite) {
    	return new CVRow(rBase, (short)0, infinite);
    }
    
    public CVRow get(int pos) {
    	return (CVRow) super.get(pos);
    }
    
}
