/*
 * Calls changeVisibility with its third argument true, then invalidates the spreadsheet's caches.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;

public class HideColumn extends ChangeVisibility {

	public HideColumn(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
    protected void doIt(TFAction.Extras extra) {
		changeVisibility(extra, false, true, getActionID());
		// Invalidated after the change so the next drawing does not reuse stale layout.
		getActivity().getSpreadSheet().invalidateCaches();
    }
}
