package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.common.app.TFAction;

/**
 * Column-hiding action that shares the ChangeVisibility base with HideRow.
 */
public class HideColumn extends ChangeVisibility {

	@Override
    protected void doIt(TFAction.Extras extra) {
		throw new AbstractMethodError();
    }
}
