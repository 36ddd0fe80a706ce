package com.tf.thinkdroid.calc.editor.action;

import android.app.Dialog;
import android.content.DialogInterface;

import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.common.app.TFAction;

/**
 * Implements DialogInterface.OnClickListener so this action can itself take the dialog's button
 * clicks.
 */
public class ChangeRowHeight extends CalcEditorAction implements DialogInterface.OnClickListener {
	private Dialog createDialog() {
		throw new InternalError("Badly shrinked");
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		throw new AbstractMethodError();
	}

	/**
	 * Protected, so outside this package it is created only through a subclass.
	 */
	protected ChangeRowHeight() {
		super(null, 0);
	}
}
