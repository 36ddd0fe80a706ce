/*
 * Opens the system dialog for choosing the active input method; the edited text and the selection
 * are not read.
 */
package com.tf.thinkdroid.show.text.action;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Shows the list of input methods to choose from.
 */
public class ShowSoftInputListAction extends ShowEditTextAction {

	public ShowSoftInputListAction(ShowActivity activity, int id) {
		super(activity, id);
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The picker is system UI, so the platform applies the choice, not this action.
		imm.showInputMethodPicker();
	}
}
