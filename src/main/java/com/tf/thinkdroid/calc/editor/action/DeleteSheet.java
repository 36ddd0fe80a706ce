package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorLabeledAction;
import com.tf.thinkdroid.common.app.TFAction;

/**
 * Built on CalcEditorLabeledAction, like AbstractSave; its implicit constructor is public.
 */
public class DeleteSheet extends CalcEditorLabeledAction {

	@Override
	protected void doIt(TFAction.Extras extras) {
		throw new AbstractMethodError();
	}
}
