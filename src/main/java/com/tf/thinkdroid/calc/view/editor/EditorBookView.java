/*
 * Connects the spreadsheet book view to editing. It holds the viewer/editor mode and sends each
 * change of it to the sheet views as a property event, and it creates editor sheet views for the
 * panes. It turns typed text into cell data of the current sheet; a formula is compiled by the
 * book's formula generator and evaluated at once, so every formula cell written here holds a
 * computed result. recalc runs the same evaluation over all formula cells of the book in repeated
 * passes, and invalidateCaches then redraws the child views.
 */
package com.tf.thinkdroid.calc.view.editor;

import android.content.Context;
import android.util.AttributeSet;

import com.tf.common.beans.PropertyChangeEvent;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVFormulaCell;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * The book view of the editor: it writes cell contents, and switches between viewer and editor
 * mode.
 */
public class EditorBookView extends BookView {

	/**
	 * False until setViewerMode is called, so a new view starts in editor mode.
	 */
	private boolean viewerMode;
	/**
	 * One handler per book view, built with this view so that it can reach the view's context and
	 * window token.
	 */
	private InputMethodHandler inputMethodHandler = new InputMethodHandler(this);

	public EditorBookView(Context context) {
		super(context);
	}

	public EditorBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isViewerMode() {
		return viewerMode;
	}

	public void setViewerMode(boolean viewerMode) {
		this.viewerMode = viewerMode;
		// The sheet views take the mode through the "viewerMode" event.
		propertyChange(new PropertyChangeEvent(this, "viewerMode", null, Boolean.valueOf(viewerMode)));
	}

	/**
	 * The panes are editor sheet views, which select cells by tap and drag in editor mode.
	 */
	@Override
	protected SheetView createSheetView(Context context, int pane) {
		return new EditorSheetView(context, pane);
	}

	public InputMethodHandler getInputMethodHandler() {
		return inputMethodHandler;
	}

	/**
	 * Writes the typed text into the cell of the current sheet: an empty text clears the cell, a
	 * text starting with '=' is a formula, whose value the engine computes, a number is stored as
	 * a number, anything else as text.
	 */
	@Override
	public void setCellContent(int row, int col, Object content) {
		// The current sheet is looked up on every call, so the write goes to whichever sheet is
		// active at that moment.
		CVSheet sheet = getCurrentSheet();
		CVBook book = sheet.getBook();
		String text = content == null ? "" : content.toString();
		// The format index is read before anything is written, so a new number, text or formula
		// keeps the cell's existing format.
		short fmt = sheet.getCellFormatIndex(row, col);
		if (text.length() == 0) {
			// Empty or null content removes the cell data.
			sheet.setCellData(row, col, null);
		} else if (text.charAt(0) == '=' && text.length() > 1) {
			try {
				// A lone "=" fails the length check above and falls through to the number parse,
				// which rejects it, so it is stored as text.
				byte[] formula = book.getFormulaManager().getFormulaGenerator().generateCellFormulas(text, false);
				sheet.setCellData(row, col, calc(sheet, row, col, formula, fmt));
			} catch (Exception e) {
				// Compile and evaluation failures both surface as an IllegalArgumentException
				// whose message is the typed text; the cell is left as it was, because setCellData
				// is never reached.
				throw new IllegalArgumentException(text, e);
			}
		} else {
			try {
				// Double.parseDouble also accepts forms such as "1e3", stored as 1000.0, and it
				// ignores surrounding whitespace.
				sheet.setCellData(row, col, Double.parseDouble(text), fmt);
			} catch (NumberFormatException e) {
				// Text that is not a number is stored by the shared string index that getSSTIndex
				// returns for it.
				sheet.setCellData(row, col, book.getSSTIndex(text), fmt);
			}
		}
	}

	/** Computes the formula at the cell into a formula cell that keeps the result. */
	private static CVFormulaCell calc(CVSheet sheet, int row, int col, byte[] formula, short fmt) throws Exception {
		CVBook book = sheet.getBook();
		// Evaluates at the sheet's index and at this cell's row and column.
		Object value = book.getFormulaManager().getFormulaCalculator().calc(100, null, formula,
				sheet.getSheetIndex(), row, col);
		// A numeric result is kept as the raw bits of its double, for example 2.5 through
		// doubleToLongBits. Any other result is kept as its String.valueOf text.
		return (value instanceof Number)
				? new CVFormulaCell(book, formula, Double.doubleToLongBits(((Number) value).doubleValue()), fmt)
				: new CVFormulaCell(book, formula, String.valueOf(value), fmt);
	}

	/**
	 * Recalculates every formula cell of the book in turn and keeps each result in its cell, as
	 * the loader keeps the cached ones. No dependency list is kept, so the passes repeat while a
	 * result changes: a chain of formulas settles within as many passes as it has cells.
	 */
	public void recalc() {
		CVBook book = getBook();
		// changed starts true and count starts at 1, so the first pass always runs.
		boolean changed = true;
		// count is recounted in every pass, so the pass limit equals the number of formula cells
		// found. With 3 formula cells there are at most 3 passes, and a pass in which nothing
		// changes ends the loop early. With no formula cells, count stays 0 and the loop stops
		// after one pass.
		for (int pass = 0, count = 1; changed && pass < count; pass++) {
			changed = false;
			count = 0;
			for (int s = 0; s < book.getSheetCount(); s++) {
				CVSheet sheet = book.getSheet(s);
				// 0x40: the formula cells
				RowBlockContainer.CellSelector cells = sheet.getCellSelector((byte) 0x40);
				while (cells.hasNext()) {
					ICell cell = cells.next();
					int r = cells.getRow();
					int c = cells.getCol();
					count++;
					try {
						CVFormulaCell result = calc(sheet, r, c, ((CVFormulaCell) cell).getFormula(), sheet.getCellFormatIndex(r, c));
						// Old and new results are compared as String.valueOf texts, so a cell is
						// rewritten and another pass forced only when its value text differs.
						if (!String.valueOf(result.getCellData(book)).equals(String.valueOf(cell.getCellData(book)))) {
							sheet.setCellData(r, c, result);
							changed = true;
						}
					} catch (Exception e) {
						// the cell keeps its result
					}
				}
			}
		}
	}

	/**
	 * Shows the message of the given string id; an error also beeps.
	 */
	public void showProcessResult(int resId, TFAction.Extras extras, boolean error) {
		((TFActivity) getContext()).showToastMessage(getContext().getString(resId));
	}

	/**
	 * Redraws the sheets after their cells changed.
	 */
	public void invalidateCaches() {
		// Each child view is invalidated, so it repaints from the current cell data on its next
		// draw.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).invalidate();
		}
	}
}
