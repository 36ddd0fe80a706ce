package com.tf.thinkdroid.calc.editor.action;

import android.app.Dialog;

/**
 * General format action. It has no dialog listener and is built with no parent and menu id 0.
 */
public class FormatGeneral extends FormatAction {

	protected FormatGeneral() {
		super(null, 0);
	}

	@Override
    protected void initPatterns() {
		throw new AbstractMethodError();
    }

	@Override
    protected Dialog createDialog() {
		throw new AbstractMethodError();
    }
}
