/*
 * Keeps an array constant's raw value bytes and its last row and column indexes. The token itself
 * writes only its id and seven skipped bytes.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.formula.CVByteReadWriter;

/**
 * An array constant (ptgArray, 0x60). The token has 7 unused bytes; its values (column count - 1,
 * row count - 1, then typed cells) follow the formula as extra content.
 */
public class ArrayPtgNode extends OperandPtgNode implements Classifiable {
	private final byte[] array;
	/**
	 * Zero-based, so an array of 2 rows and 3 columns has lastRow 1, lastCol 2, and getRowCount 2.
	 */
	private final int lastRow;
	private final int lastCol;

	public ArrayPtgNode(byte[] array, int lastRow, int lastCol) {
		super((byte) 0x60);
		this.array = array;
		this.lastRow = lastRow;
		this.lastCol = lastCol;
	}

	public byte[] getArray() {
		return array;
	}

	public int getRowCount() {
		return lastRow + 1;
	}

	public int getColCount() {
		return lastCol + 1;
	}

	/**
	 * Overridden so that visitors get the ArrayPtgNode overload rather than the BasePtgNode one.
	 */
	public void accept(IPtgNodeVisitor visitor) {
		visitor.visit(this);
	}

	public void export(CVByteReadWriter writer) {
		super.export(writer);
		// The seven bytes are passed over, not written; the array values themselves are not
		// exported here.
		writer.movePos(7);
	}

	public short size() {
		return 8;
	}
}
