package com.tf.thinkdroid.calc.editor.action;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Time format action. It listens for its own dialog's clicks and is built with no parent and menu
 * id 0.
 */
public class FormatTime extends FormatAction implements DialogInterface.OnClickListener {

	protected FormatTime() {
		super(null, 0);
	}

	@Override
    protected void initPatterns() {
		throw new AbstractMethodError();
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
    }

	@Override
    protected Dialog createDialog() {
		throw new AbstractMethodError();
    }
}
