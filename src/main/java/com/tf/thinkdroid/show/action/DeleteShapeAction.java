/*
 * Removes the active shape from its container's shape list and clears the slide view's target, so
 * the view no longer holds the removed shape. It then redraws and marks the document modified, and
 * it returns true only on that path. A missing shape or container returns false with no change.
 */
package com.tf.thinkdroid.show.action;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Deletes the selected shape from its slide.
 */
public class DeleteShapeAction extends ShowAction {

	public DeleteShapeAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected boolean perform(TFAction.Extras extras) {
		IShape shape = getActivity().getActiveShape();
		if (shape == null || shape.getContainer() == null) {
			return false;
		}
		shape.getContainer().getShapeList().remove(shape);
		getActivity().getActiveSlideView().setTargetShape(null);
		getActivity().invalidateActiveSlide();
		markModified();
		return true;
	}
}
