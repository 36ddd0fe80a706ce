/*
 * Holds a source sheet, a range and a copy-or-cut method, and pastes those cells onto a target
 * sheet at a given top left cell. Paste takes a snapshot of the source cells before writing
 * anything, so that overlapping source and target areas on the same sheet still read the original
 * values.
 */
package com.tf.calc.ctrl.edit;

import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.ICell;

/**
 * The cells that a copy (method 0) or a cut (method 1) has marked, to be pasted later.
 */
public class CVSelectionCopyData {

	private final CVSheet sheet;
	private final CVRange range;
	private final int method;

	public CVSelectionCopyData(CVSheet sheet, CVRange range, int method) {
		this.sheet = sheet;
		this.range = (CVRange) range.clone();
		this.method = method;
	}

	public CVSheet getSheet() {
		return sheet;
	}

	public CVRange getRange() {
		return range;
	}

	public int getMethod() {
		return method;
	}

	/**
	 * Copies the marked cells to the target sheet with their top left cell at row, col. A cut
	 * also clears the source cells that the target does not cover.
	 */
	public CVRange paste(CVSheet target, int row, int col) throws CloneNotSupportedException {
		int rows = range.getRow2() - range.getRow1() + 1;
		int cols = range.getCol2() - range.getCol1() + 1;
		ICell[][] cells = new ICell[rows][cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				ICell cell = sheet.getCell(range.getRow1() + r, range.getCol1() + c);
				// Empty cells are stored as null, so pasting them clears the target cell.
				cells[r][c] = cell.isEmptyCell() ? null : (ICell) cell.clone();
			}
		}
		CVRange dest = new CVRange(row, col, row + rows - 1, col + cols - 1);
		if (method == 1) {
			for (int r = range.getRow1(); r <= range.getRow2(); r++) {
				for (int c = range.getCol1(); c <= range.getCol2(); c++) {
					// In a cut, source cells that also lie inside the target area on the same
					// sheet are left alone because the paste below overwrites them, and all other
					// source cells are cleared. For example, rows 0–2 pasted at row 1 clear only
					// row 0.
					if (target != sheet || !dest.contains(r, c)) {
						sheet.setCellData(r, c, (ICell) null);
					}
				}
			}
		}
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				target.setCellData(row + r, col + c, cells[r][c]);
			}
		}
		return dest;
	}
}
