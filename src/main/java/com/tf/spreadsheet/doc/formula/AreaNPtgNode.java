/*
 * Uses the same fields and bytes as AreaPtgNode; only the token id differs.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVRange;

/**
 * An area reference relative to the cell of a shared formula (ptgAreaN, 0x2D).
 */
public class AreaNPtgNode extends AreaPtgNode implements Classifiable {
	public AreaNPtgNode(CVRange range) {
		super((byte) 45, range);
	}

	/**
	 * Lets the caller pick the id, for example one with other class bits.
	 */
	public AreaNPtgNode(byte id, CVRange range) {
		super(id, range);
	}
}
