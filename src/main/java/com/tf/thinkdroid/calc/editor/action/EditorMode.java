package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.common.app.TFAction;

public class EditorMode extends CalcEditorAction {
	
	@Override
	protected void doIt(TFAction.Extras extras) {
		throw new AbstractMethodError();
	}

	/**
	 * Protected, so outside this package it can only be created through a subclass.
	 */
	protected EditorMode() {
		super(null, 0);
	}
}
