/*
 * Asks the system input method manager to show the soft keyboard for the edit dialog's root view.
 */
package com.tf.thinkdroid.show.text.action;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Shows the soft keyboard for the text being edited.
 */
public class ShowSoftInputAction extends ShowEditTextAction {

	public ShowSoftInputAction(ShowActivity activity, int id) {
		super(activity, id);
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 requests neither SHOW_IMPLICIT nor SHOW_FORCED, and the root view must have
		// focus for the request to take effect.
		imm.showSoftInput(getDialog().getRootView(), 0);
	}
}
