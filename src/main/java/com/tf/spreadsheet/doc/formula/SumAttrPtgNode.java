/*
 * Attribute token with two payload bytes that are skipped during export rather than written.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
public class SumAttrPtgNode extends AttrPtgNode {

	public SumAttrPtgNode() {
		super((byte) 0x10);
	}

	@Override
	public void export(CVByteReadWriter byteLoader) {
		super.export(byteLoader);
		// Advances the position past the two bytes counted in size().
		byteLoader.movePos(2);
	}

	public short size() {
		return (short) (super.size() + 2);
	}
}
