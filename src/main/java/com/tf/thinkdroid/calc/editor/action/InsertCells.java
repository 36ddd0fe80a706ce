package com.tf.thinkdroid.calc.editor.action;

import android.content.DialogInterface;

import com.tf.thinkdroid.common.app.TFAction;

/**
 * Cell insert action. It also handles clicks in its own dialog.
 */
public class InsertCells extends Insert implements DialogInterface.OnClickListener {

	@Override
    protected void doIt(TFAction.Extras extra) {
		throw new AbstractMethodError();
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
