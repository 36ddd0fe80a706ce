package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorLabeledAction;
import com.tf.thinkdroid.common.app.TFAction;

/**
 * Sheet-hiding action, a labeled editor action.
 */
public class HideSheet extends CalcEditorLabeledAction {

	@Override
    protected void doIt(TFAction.Extras extra) {
		throw new AbstractMethodError();
    }
}
