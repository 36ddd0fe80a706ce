package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVNumberCell;
import com.tf.spreadsheet.doc.format.Format;

/**
 * A number cell whose value a float holds exactly (half the memory of a double cell).
 */
public class CVFloatCell extends CVNumberCell {

	private float value;

	public CVFloatCell(CVBook book, float value, short fmtIndex) {
		super(book, fmtIndex);
		this.value = value;
	}

	protected CVFloatCell(CVFloatCell cell) {
		super(cell);
		value = cell.value;
	}

	/** Whether a float keeps the value unchanged. */
	public static boolean isFloatValue(double value) {
		return (double) (float) value == value;
	}

	public short getType() {
		// Type code 25 identifies a float cell.
		return (short) 25;
	}

	public Object clone() {
		return new CVFloatCell(this);
	}

	public final Object getCellData(CVBook book) {
		return new Double(getCellDoubleData());
	}

	public final double getCellDoubleData() {
		return value;
	}

	public final void setCellData(CVBook book, double value, short fmtIndex) {
		super.setCellData(book, fmtIndex);
		this.value = (float) value;
	}

	public final char[] getDispCharArray(CVBook book) {
		int numFormatIndex = this.getNumberFormatStringIndex(book);
		return book.getFormatHandler().format(
			((Format) book.getFormatStrMgr().get(numFormatIndex)).getFormat(),
			this.getCellDoubleData(), book.getOptions().is1904Date());
	}
}
