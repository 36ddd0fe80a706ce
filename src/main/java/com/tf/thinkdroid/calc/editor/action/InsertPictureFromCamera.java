package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.common.app.TFAction;

/**
 * Picture insert from the camera, built on AbstractInsertBitmap.
 */
public class InsertPictureFromCamera extends AbstractInsertBitmap {

	@Override
    protected void doIt(TFAction.Extras extra) {
		throw new AbstractMethodError();
    }
}
