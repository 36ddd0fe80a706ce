/*
 * Copies from a MotionEvent the values a pinch needs, so they can still be read once the event
 * itself is gone: action, finger count, the first two fingers' positions and the times. Only
 * pointer indexes 0 and 1 are read, and any further fingers are ignored.
 */
package com.tf.thinkdroid.common.view;

import android.view.MotionEvent;

/**
 * A snapshot of a touch event with up to two fingers: the first finger at (x, y), the second at
 * (x2, y2), and the distance between them.
 */
public class DualMotionEvent {

	private final int action;
	private final int fingers;
	private final float x;
	private final float y;
	private final float x2;
	private final float y2;
	private final long downTime;
	private final long eventTime;

	private DualMotionEvent(MotionEvent event) {
		// The raw action, pointer index bits included; mask it before comparing against action
		// constants.
		action = event.getAction();
		fingers = event.getPointerCount();
		x = event.getX(0);
		y = event.getY(0);
		// With one finger the second point is the first, so the distance is 0.
		x2 = fingers > 1 ? event.getX(1) : x;
		y2 = fingers > 1 ? event.getY(1) : y;
		downTime = event.getDownTime();
		eventTime = event.getEventTime();
	}

	public static DualMotionEvent obtain(MotionEvent event) {
		return new DualMotionEvent(event);
	}

	public int getAction() {
		return action;
	}

	public int getFingers() {
		return fingers;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getX2() {
		return x2;
	}

	public float getY2() {
		return y2;
	}

	/**
	 * Euclidean distance between the two points; fingers at (0,0) and (3,4) give 5.
	 */
	public float getDistance() {
		float dx = x2 - x;
		float dy = y2 - y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public long getDownTime() {
		return downTime;
	}

	public long getEventTime() {
		return eventTime;
	}
}
