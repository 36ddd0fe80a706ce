/*
 * Clears the activity's edit box by setting its text to the empty string. The no-argument
 * constructor passes a null activity and id 0.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;

public class EmptyEditBox extends CalcEditorAction {
	
	@Override
	protected void doIt(TFAction.Extras extras) {
		getActivity().getEditBox().setText("");
	}
	
	protected EmptyEditBox() {
		super(null, 0);
	}

	public EmptyEditBox(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}
}
