package com.tf.spreadsheet.doc.formula;



import com.tf.cvcalc.doc.formula.MemPtgNode;
import com.tf.cvcalc.doc.formula.CVByteReadWriter;
/**
 * The Class MemFuncPtgNode.
 */
public class MemFuncPtgNode extends MemPtgNode implements Classifiable {

	/**
	 * Instantiates a new mem func Ptg node.
	 */
	public MemFuncPtgNode() {
		super((byte) 41);
	}

	/**
	 * @see com.tf.cvcalc.doc.formula.MemPtgNode#export(com.tf.cvcalc.doc.formula.CVByteReadWriter)
	 */
	public void export(CVByteReadWriter rw) {
		rw.write(this.id);
		if (this.length == -1) {
			// The length covers the first child's subtree and is cached, so a child must exist at
			// first export.
			this.length = PtgNodeUtil.getEntireNodeSize(this.getChild(0));
		}
		rw.write((short) this.length);
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.PtgNode#size()
	 */
	public short size() {
		// This is the id byte plus the short length, with no reserved bytes.
		return 3;
	}
}
