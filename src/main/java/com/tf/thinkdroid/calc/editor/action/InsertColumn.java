/*
 * Inserts as many columns as the selection spans, using shift from InsertOrDelete.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

public class InsertColumn extends Insert {

	public InsertColumn(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
    protected void doIt(TFAction.Extras extra) {
		// As InsertRow: on failure the error is shown and the caches stay.
		if (!shift(SHIFT_COLS, true)) {
			getActivity().getSpreadSheet().showProcessResult(R.string.calc_error_can_not_insert_column, extra, true);
			return;
		}
		getActivity().getSpreadSheet().invalidateCaches();
    }
}
