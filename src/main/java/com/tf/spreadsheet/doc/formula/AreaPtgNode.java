/*
 * Holds the CVRange of an area operand and writes it after the token id.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.formula.CVByteReadWriter;

/**
 * An area reference (ptgArea, 0x25): both rows, then both columns.
 */
public class AreaPtgNode extends OperandPtgNode implements Classifiable {
	protected CVRange range;

	public AreaPtgNode(CVRange range) {
		this((byte) 37, range);
	}

	public AreaPtgNode(byte id, CVRange range) {
		super(id);
		this.range = range;
	}

	public CVRange getRange() {
		return range;
	}

	public void export(CVByteReadWriter writer) {
		super.export(writer);
		writeArea(writer);
	}

	/**
	 * Each field carries its own relative flag. Rows come before columns, and Area3dPtgNode calls
	 * this after writing its XTI index, so this method is final to keep one layout.
	 */
	protected final void writeArea(CVByteReadWriter writer) {
		writer.writePtgRowCol(range.getRow1(), range.isRow1Rel());
		writer.writePtgRowCol(range.getRow2(), range.isRow2Rel());
		writer.writePtgRowCol(range.getCol1(), range.isCol1Rel());
		writer.writePtgRowCol(range.getCol2(), range.isCol2Rel());
	}

	/**
	 * Seventeen bytes: the id plus sixteen for the four row and column fields.
	 */
	public short size() {
		return (short) (super.size() + 4 * 4);
	}
}
