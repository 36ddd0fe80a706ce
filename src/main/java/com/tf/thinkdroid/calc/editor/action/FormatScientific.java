package com.tf.thinkdroid.calc.editor.action;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.sg.R;

/**
 * Scientific format action. It listens for its own dialog's clicks; the dialog asks for the
 * decimal places, as the percentage one does.
 */
public class FormatScientific extends FormatAction implements DialogInterface.OnClickListener {

	public FormatScientific(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	/**
	 * The pattern without decimals, and with them, where %s stands for the zeros: 0E+00 and
	 * 0.00E+00.
	 */
	@Override
    protected void initPatterns() {
		patterns = new String[] { "0E+00", "%sE+00" };
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			int place = getDecimalPlace();
			applyPattern(String.format(patterns[place > 0 ? 1 : 0], getDecimalPointFor(place)));
		}
    }

	@Override
    protected Dialog createDialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.calc_editor_format_percentage, null);
		setSpinnerItems(view, R.id.calc_format_number_decimal, getDecimalPlaces(), null).setSelection(2);
		return createDialog(R.string.calc_menu_format_scientific, view, this);
    }

	/**
	 * A format with digits gives its decimal places; General leaves the default.
	 */
	@Override
	protected void refreshDialogUI(String format) {
		if (format.indexOf('0') >= 0) {
			setDecimalPlace(getDecimalPointCount(format));
		}
	}
}
