package com.tf.thinkdroid.calc.editor.action;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.sg.R;

/**
 * Implements DialogInterface.OnClickListener so it can take button clicks from its own dialog.
 */
public class FormatAccounting extends FormatAction implements DialogInterface.OnClickListener {
	
	/**
	 * The four sections of an accounting format (positive, negative, zero, text) with %1$s for the
	 * number, %2$s for the symbol before it, %3$s for the symbol after it and %4$s for the
	 * question marks of the decimals of the zero dash.
	 */
	@Override
	protected void initPatterns() {
		patterns = new String[] { "_(%2$s* %1$s%3$s_);_(%2$s* \\(%1$s%3$s\\);_(%2$s* \"-\"%4$s%3$s_);_(@_)" };
	}
	
	@Override
	protected Dialog createDialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.calc_editor_format_accounting, null);
		setSpinnerItems(view, R.id.calc_format_number_decimal, getDecimalPlaces(), null).setSelection(2);
		setSpinnerItems(view, R.id.calc_format_number_symbol, getSymbols(), null).setSelection(1);
		return createDialog(R.string.calc_menu_format_accounting, view, this);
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

	protected String getPattern() {
		int place = getDecimalPlace();
		String symbol = getCurrencySymbol(getSymbolIndex(), false);
		boolean back = isCurrencyInBack();
		return String.format(patterns[0], "#,##" + (place > 0 ? getDecimalPointFor(place) : "0"),
				back ? "" : symbol, back ? symbol : "", getDecimalQuestionMark(place));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			applyPattern(getPattern());
		}
	}

	public FormatAccounting(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}
}
