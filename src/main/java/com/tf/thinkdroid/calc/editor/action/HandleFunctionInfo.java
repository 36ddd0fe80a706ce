package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.common.app.TFAction;

/**
 * Editor action built with no parent and menu id 0.
 */
public class HandleFunctionInfo extends CalcEditorAction {

	protected HandleFunctionInfo() {
		super(null, 0);
	}

	@Override
    protected void doIt(TFAction.Extras extra) {
		throw new AbstractMethodError();
    }
}
