/*
 * Names ScribblePadActivity as the screen to start. InsertShapeAction's OK handling then calls
 * insertShape with that screen's result intent, and a null return means nothing was inserted.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.scribblepad.ScribblePadActivity;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Inserts the drawing made on the scribble pad into the active slide.
 */
public class InsertShapeFromScribblePadAction extends InsertShapeAction {

	public InsertShapeFromScribblePadAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected Intent getInvokingIntent() {
		return new Intent(getActivity(), ScribblePadActivity.class);
	}

	@Override
	protected IShape insertShape(Intent resultIntent) {
		// ScribblePadActivity does not put its drawing into the result intent yet, so there is
		// nothing to insert; InsertShapeAction treats null as "nothing inserted".
		return null;
	}
}
