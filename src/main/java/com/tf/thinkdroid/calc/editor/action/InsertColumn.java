package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.common.app.TFAction;

/**
 * Column insert action built on the shared Insert base.
 */
public class InsertColumn extends Insert {

	@Override
    protected void doIt(TFAction.Extras extra) {
		throw new AbstractMethodError();
    }
}
