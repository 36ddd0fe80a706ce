/*
 * Action that leaves full-screen slide show mode, then hands the extras to the base action.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * The slide show finish action.
 *
 */
public final class SlideShowExitAction extends ShowAction {


	public SlideShowExitAction(ShowActivity activity, int iconId) {
		super(activity, R.id.show_action_slideshow_exit);
	}

	@Override
	protected boolean perform(Extras extras) {
		getActivity().endFullScreenMode();
		return super.perform(extras);
	}
}
