/*
 * Delegates to ShowActivity.toggleEditMode and always returns false; it never marks the document
 * modified, since only the mode changes.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Switches between viewing and editing the slides.
 */
public class SwitchEditModeAction extends ShowAction {

	public SwitchEditModeAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected boolean perform(TFAction.Extras extras) {
		getActivity().toggleEditMode();
		return false;
	}
}
