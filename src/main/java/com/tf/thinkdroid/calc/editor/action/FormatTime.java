/*
 * Lists the system locale's time patterns in a spinner, shown as the text each gives for the
 * sample instant of the date dialog. OK applies the pattern at the selected position, and
 * refreshing selects the entry whose pattern equals the cell's raw format.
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
 * Time format action. It listens for its own dialog's clicks; its types are the time patterns of
 * the system locale, each shown by its sample.
 */
public class FormatTime extends FormatAction implements DialogInterface.OnClickListener {

	public FormatTime(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
    protected void initPatterns() {
		// Same bundle as the date patterns, with the "TimePatterns" key.
		patterns = TFResourceBundle.getBundle("com.tf.spreadsheet.doc.format.locale.LocaleElements",
				TFResourceBundle.TYPE_CLASS, TFLocale.getSystemLocale(), getClass().getClassLoader())
				.getStringArray("TimePatterns");
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// With no spinner found the position is 0, so the first pattern is applied.
			applyPattern(patterns[getSpinnerSelection(R.id.calc_format_time)]);
		}
    }

	@Override
    protected Dialog createDialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.calc_editor_format_time, null);
		List<String> samples = new ArrayList<String>();
		for (String pattern : patterns) {
			// Uses the date dialog's sample value, so both lists show the same instant.
			samples.add(getSample(pattern, FormatDate.SAMPLE));
		}
		setSpinnerItems(view, R.id.calc_format_time, samples, null);
		return createDialog(R.string.calc_menu_format_time, view, this);
    }

	@Override
	protected void refreshDialogUI(String format) {
		// Compares exact strings; when nothing matches, the earlier selection stays.
		for (int i = 0; i < patterns.length; i++) {
			if (patterns[i].equals(format)) {
				setSpinnerSeletion(R.id.calc_format_time, i);
			}
		}
	}
}
