package com.tf.thinkdroid.calc.view.editor;

import android.content.Context;
import android.util.AttributeSet;

import com.tf.common.beans.PropertyChangeEvent;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVFormulaCell;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * The book view of the editor: it writes cell contents, and switches between viewer and editor
 * mode.
 */
public class EditorBookView extends BookView {

	private boolean viewerMode;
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
		CVSheet sheet = getCurrentSheet();
		CVBook book = sheet.getBook();
		String text = content == null ? "" : content.toString();
		short fmt = sheet.getCellFormatIndex(row, col);
		if (text.length() == 0) {
			sheet.setCellData(row, col, null);
		} else if (text.charAt(0) == '=' && text.length() > 1) {
			try {
				byte[] formula = book.getFormulaManager().getFormulaGenerator().generateCellFormulas(text, false);
				Object value = book.getFormulaManager().getFormulaCalculator().calc(100, null, formula,
						sheet.getSheetIndex(), row, col);
				CVFormulaCell cell = (value instanceof Number)
						? new CVFormulaCell(book, formula, Double.doubleToLongBits(((Number) value).doubleValue()), fmt)
						: new CVFormulaCell(book, formula, String.valueOf(value), fmt);
				sheet.setCellData(row, col, cell);
			} catch (Exception e) {
				throw new IllegalArgumentException(text, e);
			}
		} else {
			try {
				sheet.setCellData(row, col, Double.parseDouble(text), fmt);
			} catch (NumberFormatException e) {
				sheet.setCellData(row, col, book.getSSTIndex(text), fmt);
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
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).invalidate();
		}
	}
}
