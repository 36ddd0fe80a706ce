/*
 * Runs a scroll animation on the UI thread. Each start call configures the Scroller from the
 * origin (0, 0), and begin posts this Runnable to the view. run then re-posts itself about every
 * 16 ms and gives the view only the movement since the previous frame. stop cancels the scroller
 * and removes pending callbacks. Each start calls stop first, so two animations never run at once.
 */
package com.tf.thinkdroid.pdf.app;

import android.widget.Scroller;

/**
 * Animates the view's scroll: a fling with a start velocity, its travel kept between the given
 * limits, or a glide by a given distance. The travel d moves the scroll by -d (scrollDelta).
 */
public class FlingManager implements Runnable {
	private final RenderView view;
	private final Scroller scroller;
	private int lastX, lastY;
	private boolean flinging;

	public FlingManager(RenderView view) {
		this.view = view;
		scroller = new Scroller(view.getContext());
	}

	public void start(int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
		stop();
		scroller.fling(0, 0, velocityX, velocityY, minX, maxX, minY, maxY);
		begin();
	}

	public void start(int dx, int dy, int duration) {
		stop();
		scroller.startScroll(0, 0, dx, dy, duration);
		begin();
	}

	private void begin() {
		lastX = 0;
		lastY = 0;
		flinging = true;
		view.post(this);
	}

	public void stop() {
		if (flinging)
			scroller.forceFinished(true);
		flinging = false;
		view.removeCallbacks(this);
	}

	public boolean isFlinging() {
		return flinging;
	}

	public void run() {
		if (!flinging)
			return;
		boolean more = scroller.computeScrollOffset();
		int x = scroller.getCurrX(), y = scroller.getCurrY();
		// The view gets the change since the last frame, not the total: positions 0, 30, 45 give
		// deltas -30, then -15.
		if (x != lastX || y != lastY)
			view.scrollDelta(lastX - x, lastY - y, 0);
		lastX = x;
		lastY = y;
		// The loop ends when the scroller reports no more movement; stop sets flinging false, so a
		// run that is already queued returns at once.
		if (more && !scroller.isFinished())
			view.postDelayed(this, 16);
		else
			flinging = false;
	}
}
