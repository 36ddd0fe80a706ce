/*
 * Drives a ShowSlidingDrawer from touch gestures by writing directly to its state fields. A down
 * arms the drawer only from READY and makes closed content visible. A scroll tracks the drag
 * offset along the drawer's orientation, clamped to the content size. A fling or tap posts the
 * drawer's runAnimation. scrollX and scrollY hold the total drag since the last down.
 */
package com.tf.thinkdroid.show.common.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class DrawerOnGestureListener implements GestureDetector.OnGestureListener {
	private final ShowSlidingDrawer showSlidingDrawer;
	float scrollX;
	float scrollY;
	
	DrawerOnGestureListener(ShowSlidingDrawer drawer) {
		this.showSlidingDrawer = drawer;
	}

	public boolean onDown(MotionEvent e) {
		scrollX = scrollY = 0.0F;
		// Only a READY drawer takes a new gesture. Otherwise the down is returned as not handled.
		if (showSlidingDrawer.mState == State.READY) {
			showSlidingDrawer.mState = State.READY_TO_ANIMATE;
			showSlidingDrawer.mIsOpen = showSlidingDrawer.mContent.getVisibility() == View.VISIBLE;

			// A closed drawer shows its content before any drag so the content can be tracked, and
			// the handle's background is cleared.
			if (!showSlidingDrawer.mIsOpen) {
				showSlidingDrawer.mContent.setVisibility(View.VISIBLE);
				showSlidingDrawer.mHandle.setBackgroundDrawable(null);
			}
			return true;
		}
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		showSlidingDrawer.mState = State.MOVING;
		// orientation 1 is vertical
		showSlidingDrawer.mVelocity = showSlidingDrawer.mOrientation == 1 ? velocityY : velocityX;
		showSlidingDrawer.post(showSlidingDrawer.runAnimation);
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		float xTrack = 0.0F;
		float yTrack = 0.0F;
		showSlidingDrawer.mState = State.TRACKING;
		if (showSlidingDrawer.mOrientation == 1) {
			// distanceY is the previous position minus the current one, so subtracting adds up the
			// finger's travel. A 10 px drag down gives distanceY -10 and scrollY +10.
			scrollY -= distanceY;
			if (showSlidingDrawer.mPosition == 0) {
				// Position 0 limits the offset to [-contentHeight, 0]; every other position allows
				// [0, contentHeight].
				yTrack = showSlidingDrawer.ensureRange(scrollY, -showSlidingDrawer.mContentHeight, 0);
			} else {
				yTrack = showSlidingDrawer.ensureRange(scrollY, 0, showSlidingDrawer.mContentHeight);
			}
		} else {
			scrollX -= distanceX;
			if (showSlidingDrawer.mPosition == 2) {
				xTrack = showSlidingDrawer.ensureRange(scrollX, -showSlidingDrawer.mContentWidth, 0);
			} else {
				xTrack = showSlidingDrawer.ensureRange(scrollX, 0, showSlidingDrawer.mContentWidth);
			}
		}
		// Redraws only when the clamped offset actually changes.
		if (xTrack != showSlidingDrawer.mTrackX || yTrack != showSlidingDrawer.mTrackY) {
			showSlidingDrawer.mTrackX = xTrack;
			showSlidingDrawer.mTrackY = yTrack;
			showSlidingDrawer.invalidate();
		}
		return true;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		showSlidingDrawer.post(showSlidingDrawer.runAnimation);
		return true;
	}

	/**
	 * Lets the drawer seed the running offset that later scroll deltas add to.
	 */
	public void setScroll(int x, int y) {
		this.scrollX = x;
		this.scrollY = y;
	}
}
