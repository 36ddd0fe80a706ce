/*
 * Reference node that takes id 44 by default and reuses RefPtgNode's export and size unchanged.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVRange;

public class RefNPtgNode extends RefPtgNode implements Classifiable {

    public RefNPtgNode(CVRange range) {
        super((byte) 44, range);
    }
    
    public RefNPtgNode(byte ptgId, CVRange range) {
    	super(ptgId, range);
    }
}
