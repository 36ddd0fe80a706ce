package com.tf.cvcalc.doc.formula;

/** Base of the relative mem ptg nodes. */
public class MemNPtgNode extends MemPtgNode {

	/**
	 * Constructor.
	 */
	protected MemNPtgNode() {
		// The token id is 0, and subclasses in these files set none of their own.
		super((byte) 0);
	}
}
