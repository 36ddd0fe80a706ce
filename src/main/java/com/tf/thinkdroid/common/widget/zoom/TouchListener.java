/*
 * Turns touches on a view into one-finger zoom gestures through state shared with
 * OneFingerZoomControls. A press stores the raw screen point in the controls' x and y and
 * schedules their show runnable after the long-press timeout; moving past the touch slop before it
 * fires cancels it and clears the controls. Once the window is showing, moves go to actionMove.
 * Release cancels any pending show, hides the controls and may open the context menu.
 */
package com.tf.thinkdroid.common.widget.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;

/**
 * 1 Finger Zoom를 제어하기위한 OnTouchListener구현
 *
 */
class TouchListener implements OnTouchListener {
	/** 부모 부분 참조 */
	private final OneFingerZoomControls oneFingerZoomControls;

	/** 터치 이동으로 간주하는 거리(touch slop)의 제곱 값 */
	private final int touchSlopSquare;

	TouchListener(final OneFingerZoomControls oneFingerZoomControls, final Context context) {
		this.oneFingerZoomControls = oneFingerZoomControls;
		final int touchSlop = (null == context) ? ViewConfiguration.getTouchSlop() :
			ViewConfiguration.get(context).getScaledTouchSlop();
		// Kept squared so the move check can compare squared distances without a square root.
		touchSlopSquare = touchSlop * touchSlop;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			oneFingerZoomControls.x = (int) event.getRawX();
			oneFingerZoomControls.y = (int) event.getRawY();
			oneFingerZoomControls.handler.postDelayed(oneFingerZoomControls.show, ViewConfiguration.getLongPressTimeout());
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			oneFingerZoomControls.handler.removeCallbacks(oneFingerZoomControls.show);
			if (oneFingerZoomControls.window.isShowing()) {
				oneFingerZoomControls.actionMove((int) event.getRawX(), (int) event.getRawY(), true/*isUp*/);
			}
			oneFingerZoomControls.hideInternal();
			// This hit test uses view-relative coordinates, not the raw screen coordinates stored
			// on press.
			if ( oneFingerZoomControls.enabledContextMenu && oneFingerZoomControls.containsContextMenuButton( (int) event.getX(), (int) event.getY() ) ) {
				oneFingerZoomControls.showZoomConatinerContextMenu();
				oneFingerZoomControls.clear();
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (oneFingerZoomControls.window.isShowing()) {
				return oneFingerZoomControls.actionMove((int) event.getRawX(), (int) event.getRawY(), false/*isUp*/);
			} else {
				int dx = (((int) (oneFingerZoomControls.x - event.getRawX())));
				int dy = (((int) (oneFingerZoomControls.y - event.getRawY())));
				
				// For example, a press at (100,100) and a move to (106,108) give 36+64=100, which
				// counts as movement only if it is above touchSlopSquare.
				if (dx * dx + dy * dy > touchSlopSquare) {
					oneFingerZoomControls.handler.removeCallbacks(oneFingerZoomControls.show);
					oneFingerZoomControls.clear();
					return false;
				}
			}
		}
		
		return true;
	}
}
