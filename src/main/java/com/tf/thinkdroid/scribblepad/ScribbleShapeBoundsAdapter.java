/*
 * Connects ScribbleShape to ShapeBoundsTracker. Hit tests go to the pad, bounds are the shape's
 * exact path bounds, and a resize maps the path from the old rectangle to the new one before the
 * pad is redrawn.
 */
package com.tf.thinkdroid.scribblepad;

import android.graphics.RectF;

import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;

/**
 * Lets the pad's tracker find, measure, move and resize shapes; shapes do not rotate.
 */
class ScribbleShapeBoundsAdapter implements ShapeBoundsTracker.Adapter<ScribbleShape> {

	private final ScribblePad pad;

	ScribbleShapeBoundsAdapter(ScribblePad pad) {
		this.pad = pad;
	}

	public ScribbleShape findShapeAt(float x, float y) {
		return pad.findShapeByCoordination(x, y);
	}

	public RectF getShapeBounds(ScribbleShape target) {
		RectF bounds = new RectF();
		target.computeBounds(bounds, true);
		return bounds;
	}

	public float getShapeRotation(ScribbleShape target) {
		return 0;
	}

	public boolean isRotatationChangeable(ScribbleShape target) {
		return false;
	}

	public void onBoundsChanged(ScribbleShape target, RectF oldRect, RectF newRect) {
		target.transform(oldRect, newRect);
		// The redraw comes after the transform, so the view shows the new geometry.
		pad.invalidate();
	}

	public void onRotationChanged(ScribbleShape target, float oldAngle, float newAngle) {
	}
}
