package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
/**
 * Mem Ptg node.
 */
public class MemPtgNode extends OperandPtgNode {
	
	/** The length. */
	protected int length = -1;

	/**
	 * Instantiates a new mem Ptg node.
	 *
	 * @param id the id
	 */
	public MemPtgNode(byte id) {
		super(id);
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.OperandPtgNode#export(com.tf.cvcalc.doc.formula.CVByteReadWriter)
	 */
	public void export(CVByteReadWriter rw) {
		super.export(rw);

		// Four reserved bytes come before the short length, which is why size adds 6.
		rw.movePos(4);
		if (this.length == -1) {
			// The value -1 means not yet computed. The length comes from the first child's
			// subtree, which must exist at first export.
			this.length = PtgNodeUtil.getEntireNodeSize(this.getChild(0));
		}
		rw.write((short) this.length);
	}
	
	/**
	 * @see com.tf.spreadsheet.doc.formula.OperandPtgNode#size()
	 */
	public short size() {
		// 1 + 6 
		return (short)(super.size() + 6);
	}
	
	/**
	 * @see com.tf.spreadsheet.doc.formula.OperandPtgNode#accept(com.tf.spreadsheet.doc.formula.IPtgNodeVisitor)
	 */
	public void accept(IPtgNodeVisitor visitor) {
		visitor.visit(this);
	}
}
