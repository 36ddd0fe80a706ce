/*
 * Hides the active sheet when another visible sheet exists, otherwise shows a message and leaves
 * the book alone. It then asks the view to ensure a visible sheet and fires
 * "hiddenAttributeChanged".
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.cvcalc.doc.CVBook;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.calc.editor.CalcEditorLabeledAction;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.common.app.TFAction;

public class HideSheet extends CalcEditorLabeledAction {

	public HideSheet(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
    protected void doIt(TFAction.Extras extra) {
		// The active sheet is hidden unless it is the last visible one; the next visible sheet
		// becomes active.
		CalcEditorActivity activity = getActivity();
		CVBook book = activity.getEditorBookView().getBook();
		int index = book.getActiveSheetIndex();
		// Searches after the active sheet first, then from it backwards; negative means none was
		// found.
		int next = book.getNextVisibleSheet(index + 1);
		if (next < 0) {
			next = book.getPreVisibleSheet(index);
		}
		if (next < 0) {
			activity.makeToast(activity.getString(R.string.calc_msg_need_visible_sheet), true);
			return;
		}
		book.getSheet(index).setState((byte) 32);
		// Runs after the state change, so it sees the sheet as hidden.
		activity.getEditorBookView().ensureVisibleSheet();
		fireEvent(book.getSheet(index), "hiddenAttributeChanged", null, null);
    }
}
