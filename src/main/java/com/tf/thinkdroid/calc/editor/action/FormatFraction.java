package com.tf.thinkdroid.calc.editor.action;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.sg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fraction format action. It listens for its own dialog's clicks; its types are shown by their
 * samples.
 */
public class FormatFraction extends FormatAction implements DialogInterface.OnClickListener {

	public FormatFraction(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	/**
	 * Up to one, two and three digits, then as halves, quarters, eighths, sixteenths, tenths and
	 * hundredths.
	 */
	@Override
    protected void initPatterns() {
		patterns = new String[] { "# ?/?", "# ??/??", "# ???/???", "# ?/2", "# ?/4", "# ?/8", "# ??/16",
				"# ?/10", "# ??/100" };
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			applyPattern(patterns[getSpinnerSelection(R.id.calc_format_fraction)]);
		}
    }

	@Override
    protected Dialog createDialog() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.calc_editor_format_fraction, null);
		List<String> samples = new ArrayList<String>();
		for (String pattern : patterns) {
			samples.add(getSample(pattern, 0.3125));
		}
		setSpinnerItems(view, R.id.calc_format_fraction, samples, null);
		return createDialog(R.string.calc_menu_format_fraction, view, this);
    }

	@Override
	protected void refreshDialogUI(String format) {
		for (int i = 0; i < patterns.length; i++) {
			if (patterns[i].equals(format)) {
				setSpinnerSeletion(R.id.calc_format_fraction, i);
			}
		}
	}
}
