package com.tf.thinkdroid.calc.editor;

import com.tf.thinkdroid.common.app.TFActivity;

/**
 * The super class of the all the action classes using labels.
 * 
 */
public abstract class CalcEditorLabeledAction extends CalcEditorAction {

	//
	// Constructor
	//
	protected CalcEditorLabeledAction() {
		// The action is constructed with a null activity and action ID 0.
		super(null, 0);
	}

	protected CalcEditorLabeledAction(TFActivity activity, int actionID) {
		super(activity, actionID);
	}
}
