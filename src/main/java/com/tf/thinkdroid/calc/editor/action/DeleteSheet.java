/*
 * Removes the book's active sheet, then resets the active index and fires "cellDataShifted" on the
 * book. A toast names the sheet that was deleted.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.calc.doc.Book;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.calc.editor.CalcEditorLabeledAction;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.common.app.TFAction;

public class DeleteSheet extends CalcEditorLabeledAction {

	public DeleteSheet(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		// The active sheet is removed unless it is the last visible one.
		CalcEditorActivity activity = getActivity();
		Book book = (Book) activity.getEditorBookView().getBook();
		int index = book.getActiveSheetIndex();
		// The next visible sheet is searched from index + 1 and the previous one from index. When
		// both return a negative value, a toast is shown and nothing is removed.
		if (book.getNextVisibleSheet(index + 1) < 0 && book.getPreVisibleSheet(index) < 0) {
			activity.makeToast(activity.getString(R.string.calc_msg_need_visible_sheet), true);
			return;
		}
		// The sheet and its name are read before removeSheet, because the later calls and the
		// toast still need them.
		CVSheet sheet = book.getSheet(index);
		String name = sheet.getName();
		book.removeSheet(index);
		// The active index is read again after the removal and passed back with the removed sheet.
		book.setActiveSheetIndex(sheet, book.getActiveSheetIndex());
		fireEvent(book, "cellDataShifted", null, null);
		activity.makeToast(activity.getString(R.string.calc_msg_sheet_deleted, name), true);
	}
}
