package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;

/**
 * Shared base for insert actions. InsertOrDelete gives it the edit constants and a range
 * comparator.
 */
public abstract class Insert extends InsertOrDelete {

	protected Insert() {
	}

	protected Insert(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	/**
	 * Inserts as many rows as the selection spans above it.
	 */
	protected boolean insertRow() {
		return shift(SHIFT_ROWS, true);
	}
}
