/*
 * Clears the slide view's target shape when a slide view exists. It always returns false, because
 * the document is untouched and markModified is never called.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Clears the shape selection of the active slide.
 */
public class DeselectShapeAction extends ShowAction {

	public DeselectShapeAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected boolean perform(TFAction.Extras extras) {
		if (getActivity().getActiveSlideView() != null) {
			getActivity().getActiveSlideView().setTargetShape(null);
		}
		return false;
	}
}
