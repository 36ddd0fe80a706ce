/*
 * Builds number formats such as "0.00" or "#,##0.00" from the decimal-places spinner and the
 * separator box. FormatNegatable wraps the result in the chosen negative-number way. Every change
 * to these widgets rebuilds the negative samples. The orientation listener is registered only with
 * the first dialog.
 */
package com.tf.thinkdroid.calc.editor.action;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tf.thinkdroid.calc.OrientationChangeListener;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.sg.R;

public class FormatNumber extends FormatNegatable implements CompoundButton.OnCheckedChangeListener,
		OrientationChangeListener {

	public FormatNumber(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	/**
	 * "0.00", or "#,##0.00" with the 1000 separator; "0" without decimals.
	 */
	@Override
	protected String getPositivePattern() {
		int place = getDecimalPlace();
		// 0 places gives "0"; 2 gives "0.00".
		String pattern = place > 0 ? getDecimalPointFor(place) : "0";
		return isSeparatorChecked() ? "#,##" + pattern : pattern;
	}

	private boolean isSeparatorChecked() {
		// Reads the checkbox through the shown dialog, so it needs the dialog built; the callers
		// reach it only once dialog is set.
		return ((CheckBox) dialog.findViewById(R.id.calc_format_number_separator)).isChecked();
	}

	@Override
	protected Dialog createDialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.calc_editor_format_number, null);
		// Starts at two decimal places, the third item of the 0 to 30 list.
		setSpinnerItems(view, R.id.calc_format_number_decimal, getDecimalPlaces(), this).setSelection(2);
		((CheckBox) view.findViewById(R.id.calc_format_number_separator)).setOnCheckedChangeListener(this);
		// These items are the raw patterns until refreshNegativeSamples replaces them with
		// samples.
		setSpinnerItems(view, R.id.calc_format_number_negative, java.util.Arrays.asList(patterns), this);
		// dialog is still null here on the first build, because doIt assigns it only after
		// createDialog returns.
		if (dialog == null) {
			// Once, when the first dialog is built; a rebuild for a new orientation keeps it.
			getActivity().addOrientationChangeListener(this);
		}
		return createDialog(R.string.calc_menu_format_number, view, this);
	}

	@Override
	protected void refreshDialogUI(String format) {
		((CheckBox) dialog.findViewById(R.id.calc_format_number_separator)).setChecked(format.contains("#,##"));
		super.refreshDialogUI(format);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The separator changes the positive part, so the samples are rebuilt.
		refreshNegativeSamples();
	}
}
