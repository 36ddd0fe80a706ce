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
     * The method is for management of cells.
     * Don't use this method directly.<br>
     */
    protected CVRow createRow(short rBase, boolean infinite) {
    	return new CVRow(rBase, (short)0, infinite);
    }
    
    public CVRow get(int pos) {
    	return super.get(pos);
    }
    
}
