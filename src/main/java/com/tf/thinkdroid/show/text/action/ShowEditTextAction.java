/*
 * Base for the text-editing actions; it finds the current edit text dialog through the activity's
 * UI state on each call and uses that dialog's toolbars as the action's touch toolbars.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.thinkdroid.common.widget.TouchToolbars;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.text.EditTextDialog;

public abstract class ShowEditTextAction extends ShowAction {

	public ShowEditTextAction(ShowActivity activity, int id) {
		super(activity, id);
	}
	
	/**
	 * get current edittext dialog.
	 * 
	 * @return current edittext dialog
	 */
	public EditTextDialog getDialog() {
		// Looked up on every call rather than stored, so each action works on whichever dialog is
		// current when it runs.
		return getActivity().getUIState().getCurrentEditTextDialog();
	}

	@Override
	protected TouchToolbars getTouchToolbars() {
		return getDialog().getToolbars();
	}

}
