/*
 * Hosts one Tracker as its drawn content: the tracker gets the view's size on layout, is drawn in
 * onDraw and is offered every touch. Registering the view as the tracker's callback lets the
 * tracker's own invalidations redraw it.
 */
package com.tf.thinkdroid.common.widget.track;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view that shows a tracker above the content below it and hands it the touches; touches the
 * tracker does not take go on to the views below.
 */
public class TrackerView extends View {

	private Tracker<?> tracker;

	public TrackerView(Context context) {
		super(context);
	}

	public Tracker<?> getTracker() {
		return tracker;
	}

	/**
	 * Detaching the old tracker first keeps it from invalidating this view after it has been
	 * replaced.
	 */
	public void setTracker(Tracker<?> tracker) {
		if (this.tracker != null) {
			this.tracker.setCallback(null);
		}
		this.tracker = tracker;
		if (tracker != null) {
			tracker.setCallback(this);
		}
		invalidate();
	}

	/**
	 * Without this, View would ignore invalidation requests coming from the tracker.
	 */
	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == tracker || super.verifyDrawable(who);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (tracker != null) {
			tracker.setBounds(0, 0, right - left, bottom - top);
			tracker.onLayout();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (tracker != null) {
			tracker.draw(canvas);
		}
	}

	/**
	 * Returning false when there is no tracker, or when the tracker declines, leaves the event
	 * unconsumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return tracker != null && tracker.onTouch(this, event);
	}
}
