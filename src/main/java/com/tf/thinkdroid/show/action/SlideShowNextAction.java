/*
 * Action that moves the slide show forward one step and restarts the controls' timeout with a
 * fade-out.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * The slide show next action.
 * 
 */
public final class SlideShowNextAction extends ShowAction {


	public SlideShowNextAction(ShowActivity activity, int iconId) {
		super(activity, R.id.show_action_slideshow_next);
	}

	@Override
	protected boolean perform(Extras extras) {
		getActivity().getCore().gotoNextSlideShow();
		getActivity().restartTimeOutWithFadeOut();
		// The extras are tagged as slide show navigation before they are passed to super.perform.
		setExtraActionType(extras, ShowActionType.SLIDE_SHOW_NAVIGATION.toString());
		return super.perform(extras);
	}
}
