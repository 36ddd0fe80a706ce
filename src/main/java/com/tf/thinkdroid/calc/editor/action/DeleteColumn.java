/*
 * Calls shift with SHIFT_COLS and the flag false, then invalidates the spreadsheet's caches so the
 * change is redrawn.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;

public class DeleteColumn extends Delete {
	
	public DeleteColumn(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		shift(SHIFT_COLS, false);
		getActivity().getSpreadSheet().invalidateCaches();
	}
}
