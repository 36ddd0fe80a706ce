/*
 * Template for inserts. performOnOK hands the result intent to insertShape, then selects the
 * returned shape in the active slide view, redraws and marks the document modified. A null from
 * insertShape ends the action with false and no change.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Inserts a shape made from what the invoked activity returns (a picture, a drawing ...) into the
 * active slide, and selects it.
 */
public abstract class InsertShapeAction extends ShowAction {

	public InsertShapeAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	/**
	 * Makes and inserts the shape; null when nothing was inserted.
	 */
	protected abstract IShape insertShape(Intent resultIntent);

	@Override
	protected boolean performOnOK(TFAction.Extras extras) {
		Intent result = TFAction.getExtraIntent(extras);
		// A null result intent never reaches insertShape.
		IShape shape = result != null ? insertShape(result) : null;
		if (shape == null) {
			return false;
		}
		getActivity().getActiveSlideView().setTargetShape(shape);
		getActivity().invalidateActiveSlide();
		markModified();
		return true;
	}
}
