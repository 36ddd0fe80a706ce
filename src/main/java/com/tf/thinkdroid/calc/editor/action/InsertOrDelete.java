package com.tf.thinkdroid.calc.editor.action;

import com.tf.calc.doc.util.EditConstants;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVFormulaCell;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.formula.CVFormulaModifier;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;

import java.util.Comparator;

/**
 * Base for insert and delete actions. Implementing EditConstants lets subclasses use those
 * constants without qualifying them.
 */
public abstract class InsertOrDelete extends CalcEditorAction implements EditConstants {
	
	protected InsertOrDelete() {
		super(null, 0);
	}

	protected InsertOrDelete(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	/**
	 * Inserts (count > 0) or deletes (count < 0) whole rows or columns of the current sheet at
	 * the first row or column of the selection, as many as the selection spans, and tells the
	 * activity with "cellDataShifted".
	 * 
	 * @return false when an insert would push used cells off the sheet.
	 */
	protected boolean shift(int direction, boolean insert) {
		CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
		CVRange range = sheet.getSelection().getCurRef();
		boolean rows = direction == SHIFT_ROWS;
		int index = rows ? range.getRow1() : range.getCol1();
		int count = rows ? range.getRow2() - index + 1 : range.getCol2() - range.getCol1() + 1;
		int lastRow = sheet.getLastRow();
		if (rows) {
			if (insert) {
				if (lastRow + count > sheet.getMaxRow()) {
					return false;
				}
				for (int r = lastRow; r >= index; r--) {
					sheet.set(r + count, sheet.get(r));
				}
				for (int r = index; r < index + count; r++) {
					sheet.set(r, null);
				}
			} else {
				for (int r = index; r <= lastRow; r++) {
					sheet.set(r, sheet.get(r + count));
				}
			}
		} else {
			if (insert) {
				for (int r = sheet.getFirstRow(); r <= lastRow; r++) {
					CVRow row = sheet.get(r);
					if (row != null && row.getLastCol() + count > sheet.getMaxCol()) {
						return false;
					}
				}
			}
			for (int r = sheet.getFirstRow(); r <= lastRow; r++) {
				CVRow row = sheet.get(r);
				if (row == null) {
					continue;
				}
				int lastCol = row.getLastCol();
				if (insert) {
					for (int c = lastCol; c >= index; c--) {
						row.setCellData(c + count, row.get(c));
					}
					for (int c = index; c < index + count && c <= lastCol; c++) {
						row.setCellData(c, null);
					}
				} else {
					for (int c = index; c <= lastCol; c++) {
						row.setCellData(c, c + count <= lastCol ? row.get(c + count) : null);
					}
				}
			}
		}
		shiftFormulas(sheet, rows, index, insert ? count : -count, 0, Integer.MAX_VALUE);
		fireEvent(sheet, "cellDataShifted", null, range);
		return true;
	}
	
	/**
	 * Inserts (insert) or deletes the cells of the selection: the cells below it (down) or right
	 * of it in its columns or rows move down or right by its size, or up or left over it, and
	 * tells the activity with "cellDataShifted".
	 * 
	 * @return false when an insert would push used cells off the sheet.
	 */
	protected boolean shiftCells(boolean down, boolean insert) {
		CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
		CVRange range = sheet.getSelection().getCurRef();
		int count = down ? range.getRow2() - range.getRow1() + 1 : range.getCol2() - range.getCol1() + 1;
		int start = down ? range.getRow1() : range.getCol1();
		// The cells move along the rows (down) or columns of the selection.
		int first = down ? range.getCol1() : range.getRow1();
		int last = down ? range.getCol2() : Math.min(range.getRow2(), sheet.getLastRow());
		for (int line = first; line <= last; line++) {
			int end = down ? sheet.getLastRow() : (sheet.get(line) == null ? -1 : sheet.get(line).getLastCol());
			if (insert && end >= start && end + count > (down ? sheet.getMaxRow() : sheet.getBook().getMaxCol())) {
				return false;
			}
		}
		for (int line = first; line <= last; line++) {
			int end = down ? sheet.getLastRow() : (sheet.get(line) == null ? -1 : sheet.get(line).getLastCol());
			if (insert) {
				for (int i = end; i >= start; i--) {
					moveCell(sheet, down, line, i, i + count);
				}
				for (int i = start; i < start + count && i <= end; i++) {
					moveCell(sheet, down, line, -1, i);
				}
			} else {
				for (int i = start; i <= end; i++) {
					moveCell(sheet, down, line, i + count <= end ? i + count : -1, i);
				}
			}
		}
		shiftFormulas(sheet, down, start, insert ? count : -count, down ? range.getCol1() : range.getRow1(), down ? range.getCol2() : range.getRow2());
		fireEvent(sheet, "cellDataShifted", null, range);
		return true;
	}

	/**
	 * Moves the references into the sheet of every formula of the book as count rows (rows) or
	 * columns are inserted at index, or -count deleted, in the columns or rows bandFirst to bandLast.
	 */
	private static void shiftFormulas(CVSheet sheet, boolean rows, int index, int count, int bandFirst, int bandLast) {
		CVBook book = sheet.getBook();
		for (int s = 0; s < book.getSheetCount(); s++) {
			CVSheet other = book.getSheet(s);
			// 0x40: the formula cells
			RowBlockContainer.CellSelector cells = other.getCellSelector((byte) 0x40);
			while (cells.hasNext()) {
				CVFormulaModifier.shiftRef(book, ((CVFormulaCell) cells.next()).getFormula(), sheet.getSheetIndex(), other == sheet, rows, index, count, bandFirst, bandLast);
			}
		}
	}

	/**
	 * Moves the cell at index from of the line (a column when down, else a row) to index to; from
	 * -1 empties it.
	 */
	private static void moveCell(CVSheet sheet, boolean down, int line, int from, int to) {
		ICell cell = from < 0 ? null : down ? sheet.getCell(from, line) : sheet.getCell(line, from);
		if (cell != null && cell.isEmptyCell()) {
			cell = null;
		}
		int row = down ? to : line;
		if (cell != null || sheet.get(row) != null) {
			sheet.setCellData(row, down ? line : to, cell);
		}
	}

	/**
	 * Orders CVRange values for insert and delete work.
	 */
	class InsDelRangeComparator implements Comparator<CVRange> {
		@Override
		public int compare(CVRange lhs, CVRange rhs) {
			// Top to bottom, then left to right.
			int d = lhs.getRow1() - rhs.getRow1();
			return d != 0 ? d : lhs.getCol1() - rhs.getCol1();
		}
	}
}
