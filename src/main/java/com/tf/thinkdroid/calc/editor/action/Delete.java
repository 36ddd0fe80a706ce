/*
 * Abstract base of the delete actions; it adds only constructors to InsertOrDelete.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;

public abstract class Delete extends InsertOrDelete {

	protected Delete() {
	}

	protected Delete(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}
}
