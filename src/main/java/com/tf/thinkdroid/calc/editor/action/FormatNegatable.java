package com.tf.thinkdroid.calc.editor.action;

import android.content.DialogInterface;
import android.widget.AdapterView;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.sg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base for format actions that handle both dialog clicks and spinner selections: the
 * number and currency formats, whose negative numbers are shown one of four ways. patterns holds
 * those four ways, with %1$s standing for the positive part.
 */
public abstract class FormatNegatable extends FormatAction implements DialogInterface.OnClickListener,
		AdapterView.OnItemSelectedListener {

	/** The sample value of the negative-number list. */
	private static final double NEGATIVE_SAMPLE = -1234.10;

	protected FormatNegatable(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	/**
	 * -1234.10, 1234.10 in red, (1234.10), and (1234.10) in red.
	 */
	@Override
	protected void initPatterns() {
		patterns = new String[] { "%1$s", "%1$s;[Red]%1$s", "%1$s_);\\(%1$s\\)", "%1$s_);[Red]\\(%1$s\\)" };
	}

	/**
	 * @return the format of positive numbers as the dialog's choices make it.
	 */
	protected abstract String getPositivePattern();

	protected String getPattern() {
		return String.format(patterns[getSpinnerSelection(R.id.calc_format_number_negative)], getPositivePattern());
	}

	/**
	 * Shows the sample of each way in the negative-number list, keeping its selection.
	 */
	protected void refreshNegativeSamples() {
		if (dialog == null) {
			return;
		}
		int selected = getSpinnerSelection(R.id.calc_format_number_negative);
		List<String> samples = new ArrayList<String>();
		for (String pattern : patterns) {
			samples.add(getSample(String.format(pattern, getPositivePattern()), NEGATIVE_SAMPLE));
		}
		setSpinnerItems(dialog.findViewById(R.id.calc_format_number_negative).getRootView(),
				R.id.calc_format_number_negative, samples, null).setSelection(selected);
	}

	/**
	 * The negative-number way is the one whose sections the format has; a format without digits
	 * (General) leaves the default decimal places.
	 */
	@Override
	protected void refreshDialogUI(String format) {
		if (format.indexOf('0') >= 0) {
			setDecimalPlace(getDecimalPointCount(format));
		}
		boolean red = format.contains("[Red]");
		setSpinnerSeletion(R.id.calc_format_number_negative, format.contains("\\(")
				? (red ? 3 : 2)
				: (red ? 1 : 0));
		refreshNegativeSamples();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			applyPattern(getPattern());
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
		if (parent.getId() != R.id.calc_format_number_negative) {
			refreshNegativeSamples();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Builds the dialog again for the new screen orientation, with the cell's format loaded.
	 */
	public void onOrientationChanged(int orientation) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = createDialog();
			dialog.show();
			refreshDialogUI();
		}
	}
}
