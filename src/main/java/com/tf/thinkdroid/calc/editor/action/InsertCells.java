/*
 * Asks whether the cells move right or down, then inserts cells of the selection's size with
 * shiftCells. On failure it shows the row or column error; on success it invalidates the
 * spreadsheet's caches.
 */
package com.tf.thinkdroid.calc.editor.action;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

/**
 * Cell insert action. It also handles clicks in its own dialog, which asks whether the cells
 * move right or down.
 */
public class InsertCells extends Insert implements DialogInterface.OnClickListener {

	public InsertCells(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
    protected void doIt(TFAction.Extras extra) {
		new AlertDialog.Builder(getActivity()).setItems(new CharSequence[] {
				getActivity().getString(R.string.calc_menu_shift_cells_right),
				getActivity().getString(R.string.calc_menu_shift_cells_down) }, this).show();
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
		// Item 1 is "shift down"; any other item shifts right.
		if (!shiftCells(which == 1, true)) {
			getActivity().getSpreadSheet().showProcessResult(which == 1
					? R.string.calc_error_can_not_insert_row
					: R.string.calc_error_can_not_insert_column, null, true);
			return;
		}
		// Reached only after a successful shift.
		getActivity().getSpreadSheet().invalidateCaches();
    }
}
