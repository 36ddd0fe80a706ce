/*
 * Handles the end of a slide transition animation. It releases the shared AsyncDataProvider lock,
 * then starts a SlideViewRefresher if the slide set with setAnimationSlide is in rendering state
 * 2.
 */
package com.tf.thinkdroid.show;

import android.view.animation.Animation;

import com.tf.thinkdroid.show.common.concurrent.AsyncDataProvider;
import com.tf.thinkdroid.show.widget.SlideView;

final class SlideAnimationListener implements Animation.AnimationListener {
	private SlideView mSlideView;

	public void onAnimationEnd(Animation animation) {
		AsyncDataProvider.asyncDataLock = false;
		if (mSlideView != null) {
			if (mSlideView.getRenderingState() == 2)
				(new SlideViewRefresher(mSlideView)).start();
			// The reference is cleared, so each setAnimationSlide call triggers at most one
			// refresher.
			mSlideView = null;
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	public final void setAnimationSlide(SlideView slideView) {
		mSlideView = slideView;
	}
}
