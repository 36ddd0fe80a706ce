package com.tf.thinkdroid.calc.editor.action;

import android.content.DialogInterface;

import com.tf.thinkdroid.common.app.TFAction;

/**
 * Implements DialogInterface.OnClickListener so it can take button clicks from a dialog.
 */
public class DeleteCells extends Delete implements DialogInterface.OnClickListener {
	
	@Override
	protected void doIt(TFAction.Extras extras) {
		throw new AbstractMethodError();
	}
}
