/*
 * Steps the zoom up to the next preset level by scanning ZoomControls.ZOOM_VALUES and then calls
 * the shared zoom action. Nothing happens once the factor is already at or above MAX_ZOOM.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;

public class ZoomIn extends WriteAction {

	public ZoomIn(WriteActivity application, int id) {
		super(application, id);
	}

	protected void doIt(Extras data) {

		if (getActivity().getRootView().getZoomFactor() < ZoomControls.MAX_ZOOM) {
			// Comparing in rounded whole percents means a factor like 0.996 counts as 100.
			int currentZoom = Math.round(100f * getActivity().getRootView().getZoomFactor());
			int newZoom = Math.round(100f * ZoomControls.MAX_ZOOM);
			// Takes the first entry, in array order, greater than the current percent; if none is,
			// MAX_ZOOM is used. With entries 50, 100, 150 and zoom 1.0 the pick is 150.
			for (int i = 0; i < ZoomControls.ZOOM_VALUES.length; ++i) {
				if (currentZoom < ZoomControls.ZOOM_VALUES[i]) {
					newZoom = ZoomControls.ZOOM_VALUES[i];
					break;
				}
			}

			float oldZoomFactor = getActivity().getRootView().getZoomFactor();
			float newZoomFactor = newZoom / 100f;

			getActivity().getAction(R.id.write_action_zoom).action(Zoom.createExtras(oldZoomFactor, newZoomFactor));
			getActivity().restartTimeOut();
		}
	}
}
