package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorAction;

/**
 * Abstract; each subclass gets the same null and 0 passed to CalcEditorAction.
 */
public abstract class ChangeVisibility extends CalcEditorAction {
	protected ChangeVisibility() {
		super(null, 0);
	}
}
