/*
 * Routes each touch event either to a pinch tracker or to a standard GestureDetector. While two or
 * more fingers are down, the first such event becomes the pinch start and every later event is
 * reported against it. At that first event the one-finger detector is sent a cancel, so it drops
 * any tap, scroll or long press in progress. After a pinch, one-finger events are consumed without
 * reaching the detector until the next first finger goes down.
 */
package com.tf.thinkdroid.common.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A gesture detector that also reports two-finger pinches: onPinchStart when a second finger
 * comes down, onPinch with the start and the current event while they move, onPinchEnd when one
 * of them is lifted. One-finger events go to a standard GestureDetector (with double taps when
 * the listener handles them); the rest of a gesture after a pinch is swallowed.
 */
public class DualGestureDetector {

	public interface OnDualGestureListener extends com.tf.thinkdroid.common.view.OnDualGestureListener {
	}

	/**
	 * Does nothing and consumes nothing; extend it to handle only some of the gestures.
	 */
	public static class SimpleOnDualGestureListener extends GestureDetector.SimpleOnGestureListener
			implements OnDualGestureListener {

		public boolean onPinch(DualMotionEvent e1, DualMotionEvent e2) {
			return false;
		}

		public boolean onPinchStart(DualMotionEvent e1) {
			return false;
		}

		public boolean onPinchEnd(DualMotionEvent e1, DualMotionEvent e2) {
			return false;
		}
	}

	private final GestureDetector detector;
	private final OnDualGestureListener listener;
	/**
	 * The first multi-finger event of the current pinch; null when no pinch is active.
	 */
	private DualMotionEvent pinchStart;
	/**
	 * Set when a pinch starts and cleared only by the next ACTION_DOWN, so it stays set after
	 * pinchStart is cleared.
	 */
	private boolean pinched;

	public DualGestureDetector(Context context, OnDualGestureListener listener) {
		this.detector = new GestureDetector(context, listener);
		this.listener = listener;
		// Double taps are delivered only if the listener also implements OnDoubleTapListener;
		// SimpleOnDualGestureListener does, through SimpleOnGestureListener.
		if (listener instanceof GestureDetector.OnDoubleTapListener) {
			detector.setOnDoubleTapListener((GestureDetector.OnDoubleTapListener) listener);
		}
	}

	public void setIsLongpressEnabled(boolean enabled) {
		detector.setIsLongpressEnabled(enabled);
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			pinched = false;
		}
		if (event.getPointerCount() > 1) {
			DualMotionEvent current = DualMotionEvent.obtain(event);
			if (pinchStart == null) {
				pinchStart = current;
				pinched = true;
				// A copy of the event is turned into a cancel so the detector ends its current
				// gesture, and the copy is recycled right after use.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				detector.onTouchEvent(cancel);
				cancel.recycle();
				return listener.onPinchStart(current);
			}
			// Lifting one of several fingers ends the pinch; with three fingers down, the two that
			// remain start a new pinch on their next event.
			if (action == MotionEvent.ACTION_POINTER_UP) {
				DualMotionEvent start = pinchStart;
				pinchStart = null;
				return listener.onPinchEnd(start, current);
			}
			return listener.onPinch(pinchStart, current);
		}
		// Once a gesture has pinched, the remaining finger's moves and its up are consumed here,
		// so they do not turn into a scroll or tap.
		if (pinched) {
			return true;
		}
		return detector.onTouchEvent(event);
	}
}
