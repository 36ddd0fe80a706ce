/*
 * Writes a deleted area as its id followed by four zero fields in place of rows and columns; size
 * counts these as sixteen bytes.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.formula.CVByteReadWriter;

/**
 * A deleted area reference (ptgAreaErr, 0x2B).
 */
public class AreaErrPtgNode extends OperandPtgNode implements Classifiable {
	public AreaErrPtgNode() {
		super((byte) 43);
	}

	public AreaErrPtgNode(byte id) {
		super(id);
	}

	public void export(CVByteReadWriter writer) {
		super.export(writer);
		writer.write(0);
		writer.write(0);
		writer.write(0);
		writer.write(0);
	}

	public short size() {
		return (short) (super.size() + 4 * 4);
	}
}
