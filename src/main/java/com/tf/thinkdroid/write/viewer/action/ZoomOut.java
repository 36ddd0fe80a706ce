/*
 * Steps the zoom down to the previous preset level by scanning ZoomControls.ZOOM_VALUES from the
 * end and then calls the shared zoom action. Nothing happens once the factor is already at or
 * below MIN_ZOOM.
 */
package com.tf.thinkdroid.write.viewer.action;

import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;

public class ZoomOut extends WriteAction {

	public ZoomOut(WriteActivity application, int id) {
		super(application, id);
	}

	protected void doIt(Extras data) {

		if (getActivity().getRootView().getZoomFactor() > ZoomControls.MIN_ZOOM) {
			// Comparing in rounded whole percents means a factor like 1.004 counts as 100.
			int currentZoom = Math.round(100f * getActivity().getRootView().getZoomFactor());
			int newZoom = Math.round(100f * ZoomControls.MIN_ZOOM);
			// Takes the last entry, in array order, smaller than the current percent; if none is,
			// MIN_ZOOM is used. With entries 50, 100, 150 and zoom 1.0 the pick is 50.
			for (int i = ZoomControls.ZOOM_VALUES.length - 1; i >= 0; --i) {
				if (currentZoom > ZoomControls.ZOOM_VALUES[i]) {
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
