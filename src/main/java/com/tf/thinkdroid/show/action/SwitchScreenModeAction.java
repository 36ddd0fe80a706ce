/*
 * Reads the activity's full-screen flag and sets its opposite, so each run flips between full and
 * normal screen. It always returns false and leaves the document unmodified.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Switches between the full screen and the normal screen.
 */
public class SwitchScreenModeAction extends ShowAction {

	public SwitchScreenModeAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected boolean perform(TFAction.Extras extras) {
		ShowActivity activity = getActivity();
		activity.setFullScreenMode(!activity.isFullScreenMode());
		return false;
	}
}
