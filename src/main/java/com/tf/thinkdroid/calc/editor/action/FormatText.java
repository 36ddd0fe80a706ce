package com.tf.thinkdroid.calc.editor.action;

import android.app.Dialog;

/**
 * Text format action. It has no dialog listener and is built with no parent and menu id 0.
 */
public class FormatText extends FormatAction {

	protected FormatText() {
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
