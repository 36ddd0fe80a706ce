package com.tf.thinkdroid.calc.editor.action;

import android.app.Dialog;
import android.view.View;

import com.tf.thinkdroid.calc.OrientationChangeListener;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.sg.R;

/**
 * Currency format action. FormatNegatable gives it the dialog-click and spinner-selection listener
 * roles, and it also listens for orientation changes.
 */
public class FormatCurrency extends FormatNegatable implements OrientationChangeListener {

	public FormatCurrency(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	/**
	 * "#,##0.00" with the chosen symbol before or after it, as the symbol is written.
	 */
	@Override
	protected String getPositivePattern() {
		int place = getDecimalPlace();
		String number = "#,##" + (place > 0 ? getDecimalPointFor(place) : "0");
		String symbol = getCurrencySymbol(getSymbolIndex(), false);
		return isCurrencyInBack() ? number + symbol : symbol + number;
	}

	@Override
	protected Dialog createDialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.calc_editor_format_currency, null);
		setSpinnerItems(view, R.id.calc_format_number_decimal, getDecimalPlaces(), this).setSelection(2);
		setSpinnerItems(view, R.id.calc_format_number_symbol, getSymbols(), this).setSelection(1);
		setSpinnerItems(view, R.id.calc_format_number_negative, java.util.Arrays.asList(patterns), this);
		if (dialog == null) {
			// Once, when the first dialog is built; a rebuild for a new orientation keeps it.
			getActivity().addOrientationChangeListener(this);
		}
		return createDialog(R.string.calc_menu_format_currency, view, this);
	}

	/**
	 * The symbol is the first one whose written form the format holds.
	 */
	@Override
	protected void refreshDialogUI(String format) {
		for (int i = getSymbols().size() - 1; i > 0; i--) {
			if (format.contains(getCurrencySymbol(i, false).replace("\\ ", ""))) {
				setSymbolIndex(i);
				break;
			}
		}
		super.refreshDialogUI(format);
	}
}
