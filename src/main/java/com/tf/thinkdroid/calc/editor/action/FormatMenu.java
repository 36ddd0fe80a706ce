package com.tf.thinkdroid.calc.editor.action;

import android.content.DialogInterface;

import com.tf.thinkdroid.calc.editor.CalcEditorLabeledAction;
import com.tf.thinkdroid.common.app.TFAction;

/**
 * Labeled editor action for the format menu. It listens for item clicks in its own dialog.
 */
public class FormatMenu extends CalcEditorLabeledAction implements DialogInterface.OnClickListener {

	@Override
    protected void doIt(TFAction.Extras extra) {
		throw new AbstractMethodError();
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
