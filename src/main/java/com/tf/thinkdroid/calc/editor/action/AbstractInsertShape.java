package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorAction;

/**
 * Abstract base that AbstractInsertBitmap builds on.
 */
public abstract class AbstractInsertShape extends CalcEditorAction {
	/**
	 * Protected, so only subclasses and this package can call it; every subclass passes the same
	 * null and 0 to CalcEditorAction.
	 */
	protected AbstractInsertShape() {
		super(null, 0);
	}
}
