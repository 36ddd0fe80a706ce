package com.tf.thinkdroid.calc.editor.action;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

/**
 * Cell delete action; its dialog asks whether the cells after the selection move left or up.
 * Implements DialogInterface.OnClickListener so it can take button clicks from a dialog.
 */
public class DeleteCells extends Delete implements DialogInterface.OnClickListener {
	
	public DeleteCells(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		new AlertDialog.Builder(getActivity()).setItems(new CharSequence[] {
				getActivity().getString(R.string.calc_menu_shift_cells_left),
				getActivity().getString(R.string.calc_menu_shift_cells_up) }, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		shiftCells(which == 1, false);
		getActivity().getSpreadSheet().invalidateCaches();
	}
}
