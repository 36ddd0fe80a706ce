/*
 * Shows a dialog with only a title and OK and Cancel; OK applies "General" to the selection.
 */
package com.tf.thinkdroid.calc.editor.action;

import android.app.Dialog;
import android.content.DialogInterface;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.sg.R;

/**
 * General format action. Its dialog has nothing to choose: OK applies the one pattern.
 */
public class FormatGeneral extends FormatAction {

	public FormatGeneral(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
    protected void initPatterns() {
		patterns = new String[] { "General" };
    }

	@Override
    protected Dialog createDialog() {
		return createDialog(R.string.calc_menu_format_general, null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Runs only for OK, since Cancel has no listener.
				applyPattern(patterns[0]);
			}
		});
    }
}
