package com.tf.thinkdroid.calc.editor.action;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.calc.editor.CalcEditorLabeledAction;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

/**
 * Labeled editor action for the format menu. It listens for item clicks in its own dialog, which
 * lists the number format categories; a click runs the category's action.
 */
public class FormatMenu extends CalcEditorLabeledAction implements DialogInterface.OnClickListener {

	/** The category actions, in the order of the list. */
	private static final int[] ACTIONS = { R.id.calc_action_format_general, R.id.calc_action_format_number,
			R.id.calc_action_format_currency, R.id.calc_action_format_accounting, R.id.calc_action_format_date,
			R.id.calc_action_format_time, R.id.calc_action_format_percentage, R.id.calc_action_format_fraction,
			R.id.calc_action_format_scientific, R.id.calc_action_format_text };

	private static final int[] LABELS = { R.string.calc_menu_format_general, R.string.calc_menu_format_number,
			R.string.calc_menu_format_currency, R.string.calc_menu_format_accounting, R.string.calc_menu_format_date,
			R.string.calc_menu_format_time, R.string.calc_menu_format_percentage, R.string.calc_menu_format_fraction,
			R.string.calc_menu_format_scientific, R.string.calc_menu_format_text };

	public FormatMenu(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
    protected void doIt(TFAction.Extras extra) {
		String[] items = new String[LABELS.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = getActivity().getString(LABELS[i]);
		}
		new AlertDialog.Builder(getActivity()).setTitle(R.string.calc_button_num_format).setItems(items, this).show();
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
		getActivity().doAction(ACTIONS[which], null);
    }
}
