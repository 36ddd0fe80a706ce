package com.tf.thinkdroid.calc.editor.action;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Implements DialogInterface.OnClickListener so it can take button clicks from its own dialog.
 */
public class FormatAccounting extends FormatAction implements DialogInterface.OnClickListener {
	
	@Override
	protected void initPatterns() {
		throw new AbstractMethodError();
	}
	
	@Override
	protected Dialog createDialog() {
		throw new AbstractMethodError();
	}

	/**
	 * Protected; passes null and 0 up to FormatAction for every instance.
	 */
	protected FormatAccounting() {
		super(null, 0);
	}
}
