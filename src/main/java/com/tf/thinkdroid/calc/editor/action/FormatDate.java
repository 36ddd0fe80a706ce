/*
 * Lists the system locale's date patterns in a spinner, shown as the text each would give a fixed
 * sample instant. OK applies the pattern at the selected position, and refreshing selects the
 * entry whose pattern equals the cell's raw format.
 */
package com.tf.thinkdroid.calc.editor.action;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.sg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Date format action. It listens for its own dialog's clicks; its types are the date patterns of
 * the system locale, each shown by its sample.
 */
public class FormatDate extends FormatAction implements DialogInterface.OnClickListener {

	/** 14 March 2001, 13:30:55.2 as a serial number. */
	static final double SAMPLE = 36964.56313;

	public FormatDate(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
    protected void initPatterns() {
		// Patterns come from the locale elements bundle of the system locale. Their array order is
		// the spinner order, so a position maps straight back to its pattern.
		patterns = TFResourceBundle.getBundle("com.tf.spreadsheet.doc.format.locale.LocaleElements",
				TFResourceBundle.TYPE_CLASS, TFLocale.getSystemLocale(), getClass().getClassLoader())
				.getStringArray("DatePatterns");
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// With no spinner found the position is 0, so the first pattern is applied.
			applyPattern(patterns[getSpinnerSelection(R.id.calc_format_date)]);
		}
    }

	@Override
    protected Dialog createDialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.calc_editor_format_date, null);
		List<String> samples = new ArrayList<String>();
		for (String pattern : patterns) {
			// One sample per pattern, in the same order, so spinner positions and pattern indices
			// match.
			samples.add(getSample(pattern, SAMPLE));
		}
		setSpinnerItems(view, R.id.calc_format_date, samples, null);
		return createDialog(R.string.calc_menu_format_date, view, this);
    }

	@Override
	protected void refreshDialogUI(String format) {
		// Compares exact strings; when nothing matches, the earlier selection stays, and when two
		// patterns are equal the later one is selected.
		for (int i = 0; i < patterns.length; i++) {
			if (patterns[i].equals(format)) {
				setSpinnerSeletion(R.id.calc_format_date, i);
			}
		}
	}
}
