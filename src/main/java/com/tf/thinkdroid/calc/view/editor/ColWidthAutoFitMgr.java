package com.tf.thinkdroid.calc.view.editor;

import com.tf.cvcalc.base.text.Strun;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.spreadsheet.doc.format.CellFormat;

/**
 * A helper class to determine column width by current view status.
 *
 */
public class ColWidthAutoFitMgr extends AbstractColWidthUpdateMgr {

	/**
	 * Measures every row of the ranges given to updateColWidth.
	 */
	public ColWidthAutoFitMgr(CVBook book) {
		super(book, false);
	}

	/**
	 * The width the cell's displayed text takes in its fonts, with the cell margins; 0 for an
	 * empty or merged cell.
	 */
	@Override
	protected int getDesiredColWidth(int row, int col) {
		ICell cell = m_sheet.getCell(row, col);
		if (cell == null || cell.isEmptyCell() || m_sheet.getMergedCells().getMergeIndex(row, col) >= 0) {
			return 0;
		}
		CellFormat cf = m_sheet.getCellFormat(cell);
		char[] text = m_sheet.getDisplayString(row, col).toCharArray();
		Strun[] struns = m_sheet.getCellStruns(row, col);
		int width = (struns != null && struns.length > 0)
				? getDesiredWidth(text, cf, text.length, struns)
				: getDesiredWidth(text, cf, text.length);
		return (int) (width + getDefaultMargin() + .5f);
	}

	/**
	 * An empty table: every column starts at the standard width and widens to its content.
	 */
	@Override
	protected CVColInfoMgr createColWidthTable(CVSheet sheet) {
		return new CVColInfoMgr(m_book, sheet, sheet.getCellFont(sheet.getCellFormat(sheet.getCellFormatIndex())));
	}

	@Override
	protected void setDesiredColWidth(int colIdx) {
		m_colInfos.setColWidth(colIdx, colIdx, getColWidth(colIdx));
		isUpdated = true;
	}

}
