package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.common.app.TFAction;

/**
 * Row-hiding action that shares the ChangeVisibility base with HideColumn.
 */
public class HideRow extends ChangeVisibility {

	@Override
    protected void doIt(TFAction.Extras extra) {
		throw new AbstractMethodError();
    }
}
