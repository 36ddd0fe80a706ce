/*
 * Runs on a background thread and repaints a SlideView while it is still rendering. It waits 1100
 * ms or 100 ms first, then polls every 700 ms for as long as the rendering state is 1 or 2.
 */
package com.tf.thinkdroid.show;

import com.tf.thinkdroid.show.widget.SlideView;

final class SlideViewRefresher extends Thread {
	SlideView slideView;
	private boolean delay;

	public SlideViewRefresher(SlideView view) {
		this(view, false);
	}

	public SlideViewRefresher(SlideView view, boolean delayed) {
		slideView = view;
		delay = delayed;
	}

	public final void run() {
		try {
			if (delay)
				sleep(1100L);
			else
				sleep(100L);

			// Keep polling while the slide is still rendering; invalidate it in state 2.
			while ((slideView.getRenderingState() == 1)
					|| (slideView.getRenderingState() == 2)) {
				// Only state 2 triggers a repaint. The invalidate call is posted to the view's UI
				// thread rather than made from this thread.
				if (slideView.getRenderingState() == 2) {
					Runnable invalidater = new Runnable() {
						public final void run() {
							slideView.invalidate();
						}
					};
					slideView.post(invalidater);
				}

				sleep(700L);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
