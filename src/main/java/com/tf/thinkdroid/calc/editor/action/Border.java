package com.tf.thinkdroid.calc.editor.action;

import com.tf.cvcalc.base.format.LineBorderValues;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.common.app.TFAction;

/**
 * Implementing LineBorderValues lets this class use that interface's members without qualifying
 * them.
 */
public class Border extends CalcEditorAction implements LineBorderValues {
	
	@Override
	protected void doIt(TFAction.Extras extras) {
		throw new AbstractMethodError();
	}

	/**
	 * Protected, so outside this package it is created only through a subclass.
	 */
	protected Border() {
		super(null, 0);
	}
}
