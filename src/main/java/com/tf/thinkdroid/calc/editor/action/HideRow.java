/*
 * Calls changeVisibility with its third argument false, then invalidates the spreadsheet's caches.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;

public class HideRow extends ChangeVisibility {

	public HideRow(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
    protected void doIt(TFAction.Extras extra) {
		changeVisibility(extra, false, false, getActionID());
		// Invalidated after the change so the next drawing does not reuse stale layout.
		getActivity().getSpreadSheet().invalidateCaches();
    }
}
