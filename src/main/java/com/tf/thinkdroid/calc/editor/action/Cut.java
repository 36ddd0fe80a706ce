/*
 * Wraps the current sheet's selected range in a CVSelectionCopyData with mode 1. It stores that
 * object on the activity and fires "cut" with it.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.calc.ctrl.edit.CVSelectionCopyData;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;

public class Cut extends CalcEditorAction {

	@Override
	protected void doIt(TFAction.Extras extras) {
		// Marks the selected range; paste copies it later.
		CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
		// The last argument is 1 here and 0 in Copy, the only difference between the data the two
		// actions build.
		CVSelectionCopyData data = new CVSelectionCopyData(sheet, sheet.getSelection().getCurRef(), 1);
		getActivity().setCopyData(data);
		// Listeners get the same data object that the activity now holds.
		fireEvent(sheet, "cut", null, data);
	}

	protected Cut() {
		super(null, 0);
	}

	public Cut(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}
}
