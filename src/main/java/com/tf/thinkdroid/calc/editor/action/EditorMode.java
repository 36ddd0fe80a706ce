/*
 * Flips the activity between viewer and editor mode on each run by setting the opposite of
 * isViewerMode.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;

public class EditorMode extends CalcEditorAction {
	
	@Override
	protected void doIt(TFAction.Extras extras) {
		getActivity().setViewerMode(!getActivity().isViewerMode());
	}

	protected EditorMode() {
		super(null, 0);
	}

	public EditorMode(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}
}
