package com.tf.spreadsheet.doc.formula;



import com.tf.cvcalc.doc.formula.MemPtgNode;
import com.tf.cvcalc.doc.formula.CVByteReadWriter;
/**
 * Mem error Ptg node.
 */
public class MemErrPtgNode extends MemPtgNode implements Classifiable {
	/** The error. */
	private byte error;

	/**
	 * Instantiates a new mem error Ptg node.
	 *
	 * @param error the error
	 */
	public MemErrPtgNode(byte error) {
		super((byte) 39);
		this.error = error;
	}

	/**
	 * @see com.tf.cvcalc.doc.formula.MemPtgNode#export(com.tf.cvcalc.doc.formula.CVByteReadWriter)
	 */
	public void export(CVByteReadWriter rw) {
		rw.write(this.id);
		rw.write(this.error);
		// Three bytes are skipped after the error byte. Then comes the short length of the first
		// child's subtree, cached on first export.
		rw.movePos(3);
		if (this.length == -1) {
			this.length = PtgNodeUtil.getEntireNodeSize(this.getChild(0));
		}
		rw.write((short) this.length);
	}
}
