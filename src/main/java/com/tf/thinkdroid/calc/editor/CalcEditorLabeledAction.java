package com.tf.thinkdroid.calc.editor;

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
}
