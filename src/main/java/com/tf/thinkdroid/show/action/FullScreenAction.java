/*
 * Action that switches the Show activity into full-screen slide show mode.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * The full screen action.
 * 
 */
public final class FullScreenAction extends ShowAction {


	public FullScreenAction(ShowActivity activity, int iconId) {
		super(activity, R.id.show_action_slideshow);
	}

	@Override
	protected boolean perform(Extras extras) {
		getActivity().startFullScreenMode();
		// Returns false without calling super.perform, unlike the other slide show actions.
		return false;
	}
}
