/*
 * Computes the zoom that makes the document's original width fill the screen width minus the
 * container's vertical scrollbar, then hands old and new factors to the shared zoom action.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public class ZoomFitToDisplay extends WriteAction {
	public ZoomFitToDisplay(WriteActivity application, int id) {
		super(application, id);
	}

	protected void doIt(Extras data) {
		float documentWidth = getActivity().getRootView().getOriginalWidth();
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth()
				- getActivity().getContainerView().getVerticalScrollbarWidth();

		// Float division because documentWidth is a float: a 480-pixel display with a 10-pixel
		// scrollbar and a 940-wide page gives 470 / 940 = 0.5.
		float newZoomFactor = screenWidth / documentWidth;
		float oldZoomFactor = getActivity().getRootView().getZoomFactor();

		getActivity().getAction(R.id.write_action_zoom).action(Zoom.createExtras(oldZoomFactor, newZoomFactor));		
	}
}
