package com.tf.spreadsheet.doc.formula;

/**
 * Miss argument Ptg Node. The number of the arguments can be fewer then default.
 */
public class MissArgPtgNode extends OperandPtgNode {

	/**
	 * Instantiates a new miss argument Ptg Node.
	 */
	public MissArgPtgNode() {
		super((byte) 22);
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.PtgNode#size()
	 */
	public short size() {
		// Only the id byte is written, since the node carries no data.
		return 1;
	}
}
