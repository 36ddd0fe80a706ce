package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.common.app.TFAction;

/**
 * No constructor is declared, so the implicit public one calls the parent's no-argument
 * constructor.
 */
public class DeleteColumn extends Delete {
	
	@Override
	protected void doIt(TFAction.Extras extras) {
		throw new AbstractMethodError();
	}
}
