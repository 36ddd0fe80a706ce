package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorLabeledAction;

/**
 * Abstract, and SaveTask is a non-static inner class, so each task belongs to one AbstractSave
 * instance.
 */
public abstract class AbstractSave extends CalcEditorLabeledAction {
	
	/**
	 * A runnable to do save operation.
	 */
	class SaveTask implements Runnable { }
}
