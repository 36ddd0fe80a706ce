package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
/**
 * The <code>PtgInteger</code> is for the token of an unsigned integer constant.
 */
public class IntPtgNode extends NumberPtgNode {
	
	/**
	 * Instantiates a new integer Ptg node.
	 *
	 * @param value the integer value
	 */
	public IntPtgNode(int value) {
		super((byte) 30, value);
	}

	/**
	 * Get the stored integer value.
	 * 
	 * @return stored integer value
	 */
	public int getInteger() {
		// The base class stores the value as a double, so it is truncated back to an int here.
		return (int) super.getNumber();
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.NumberPtgNode#export(com.tf.cvcalc.doc.formula.CVByteReadWriter)
	 */
	public void export(CVByteReadWriter rw) {
		super.export(rw);
		// The value is written as a 16-bit short, so only its low 16 bits are kept.
		rw.write((short) (int) super.getNumber());
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.NumberPtgNode#size()
	 */
	public short size() {
		// 1 + two bytes = 3 bytes
		return (short)(super.size() + 2);
	}
}
