/*
 * Makes one call to the pad, removeSelectedShapes, and ignores the extras.
 */
package com.tf.thinkdroid.scribblepad.action;

import com.tf.thinkdroid.scribblepad.ScribblePadActivity;

/**
 * Deletes the selected shape.
 */
public class Delete extends ScribblePadAction {

	public Delete(ScribblePadActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected void doIt(Extras extras) {
		getActivity().getScribblePad().removeSelectedShapes();
	}
}
