/*
 * Supplies the per-row height and the row loops for the base class's update. A row's height is the
 * largest of the base column and format heights and of each non-empty, unmerged cell's text
 * height. Only rows that already exist are resized.
 */
package com.tf.thinkdroid.calc.view.editor;

import com.tf.cvcalc.base.text.Strun;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.spreadsheet.doc.format.CellFormat;

/**
 * Sets the rows of the updated ranges to the height their cells' text needs: the tallest font,
 * or the lines of a wrapped text in its column's width.
 */
public class RowHeightAutoFitMgr extends AbstractRowHeightUpdateMgr {

	public RowHeightAutoFitMgr(CVBook book) {
		super(book);
	}

	@Override
	protected short getMaxCellHeight(CVRow row, int rowIndex) {
		// Starts from the format heights of columns that have no cell in this row.
		int max = getMaxColInfoHeight(row, rowIndex);
		for (int col = row.getFirstCol(); col <= row.getLastCol(); col++) {
			ICell cell = row.get(col);
			if (cell == null || cell.isEmptyCell() || m_sheet.getMergedCells().getMergeIndex(rowIndex, col) >= 0) {
				continue;
			}
			CellFormat cf = m_sheet.getCellFormat(cell);
			int width = m_sheet.getColInfoMgr().getColWidth(col);
			Strun[] struns = m_sheet.getCellStruns(rowIndex, col);
			boolean runs = struns != null && struns.length > 0;
			int height;
			if (cf.iswrap()) {
				// Width has the margins removed here for the run version; the plain overload
				// removes them itself.
				height = runs ? getWrappedDesiredHeight(cell, cf, getMarginIgnoredWidth(cf, width), struns)
						: getWrappedDesiredHeight(cell, cf, width);
			} else {
				height = runs ? getDesiredHeight(cell, cf, width, struns)
						: getRowHeightOfCellFormat(m_sheet.getCellFormatIndex(cell));
			}
			max = Math.max(max, height);
		}
		return (short) max;
	}


	@Override
	protected void updateRowHeightForWholeCols(CVRange cvRange) {
		// The range's columns are ignored, and every row the sheet spans is refit.
		updateRowHeight(m_sheet.getFirstRow(), m_sheet.getLastRow());
	}

	@Override
	protected void updateRowHeight(int startRow, int endRow) {
		// Clamps to the sheet's rows. For example, rows 0..1048575 on a sheet spanning rows 5..20
		// loop over 5..20.
		for (int r = Math.max(startRow, m_sheet.getFirstRow()); r <= Math.min(endRow, m_sheet.getLastRow()); r++) {
			CVRow row = m_sheet.get(r);
			if (row != null) {
				row.setSize(getDesiredRowHeight(r));
				// Marks that at least one row was resized.
				isUpdated = true;
			}
		}
	}

	

}
