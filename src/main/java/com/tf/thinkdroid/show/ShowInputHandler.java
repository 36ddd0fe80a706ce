/*
 * Turns touch and key input on the slide show screen into slide navigation and zooming. Touches go
 * first to the optional one-finger zoom control, and they reach the dual-touch gesture detector
 * only when that control is not showing; the detector then calls back into this handler. Each
 * callback goes to a mode object chosen from the current state mode, and that object acts on the
 * activity's shared state, core and scroll view. Pinch zoom runs as a start, a series of steps and
 * an end: the start captures a baseline zoom, scroll and pivot, and each later step scales from
 * that baseline.
 */
package com.tf.thinkdroid.show;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.view.DualGestureDetector;
import com.tf.thinkdroid.common.view.DualMotionEvent;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.common.widget.zoom.OneFingerZoomControls;
import com.tf.thinkdroid.common.widget.zoom.ZoomListener;
import com.tf.thinkdroid.common.widget.zoom.ZoomSource;
import com.tf.thinkdroid.sg.R;

import java.text.NumberFormat;

class ShowInputHandler extends DualGestureDetector.SimpleOnDualGestureListener
		implements View.OnTouchListener, View.OnKeyListener {

	private final ShowActivity activity;
	private final DualGestureDetector gestureDetector;
	private final OnViewMode view;
	private final OnEditMode edit;

	/**
	 * When false, every pinch callback returns false and leaves zoom and scroll untouched.
	 */
	private final boolean pinchEnabled;
	/**
	 * Null when the handler was built as not zoomable; onTouch then sends every event straight to
	 * the gesture detector.
	 */
	private final OneFingerZoomControls zoomer;

	ShowInputHandler(ShowActivity activity, boolean usePinch, boolean zoomable) {
		this.activity = activity;
		// The handler is its own listener, so the detector's callbacks land on the public methods
		// below.
		this.gestureDetector = new DualGestureDetector(activity, this);
		this.view = new OnViewMode();
		this.edit = new OnEditMode();
		this.pinchEnabled = usePinch;
		this.zoomer = zoomable? createZoomControls(activity) : null;
	}

	/**
	 * Builds the one-finger zoom control. Its zoom source reads the current, minimum and maximum
	 * zoom from the activity state on each call and hosts the control in the container view. Each
	 * zoom the control reports becomes a state zoom, and the animation flag is ignored.
	 */
	private OneFingerZoomControls createZoomControls(final ShowActivity activity) {
		OneFingerZoomControls zoomer = new OneFingerZoomControls(activity);
		ZoomSource zs = new ZoomSource() {
			public boolean enabledContextMenu() { return false; }
			public float getCurrentZoomRatio() { return activity.state.getZoom(); }
			public float getMaximumZoomRatio() { return activity.state.getMaximumZoom(); }
			public float getMinimumZoomRatio() { return activity.state.getMinimumZoom(); }
			public View getParent() { return activity.getContainerView(); }
			public void showContextMenu() { }
		};
		zoomer.setZoomSource(zs);
		zoomer.addZoomListener(new ZoomListener() {
			public void zoom(float ratio, boolean animationRequired) {
				ShowState state = activity.state;
				state.zoom(ratio);
			}
		});
		return zoomer;
	}

	/**
	 * Picks the handler for the current mode: 0 gives the view handler, 1 gives the edit handler,
	 * and any other value falls back to the view handler. Both handler classes inherit everything
	 * from OnAnyMode unchanged, so the choice does not alter the outcome.
	 */
	private OnAnyMode delegate() {
		OnAnyMode delegator;
		switch (activity.state.getMode()) {
		case 0:
			delegator = view; break;
		case 1:
			delegator = edit; break;
		default:
			delegator = view;
		}
		return delegator;
	}

	public boolean onDoubleTap(MotionEvent e) {
		return delegate().onDoubleTap(e);
	}

	/**
	 * Final and always false, so double-tap sub-events are never consumed here; the double tap
	 * itself is handled in onDoubleTap.
	 */
	public final boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	public boolean onDown(MotionEvent e) {
		return delegate().onDown(e);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return delegate().onFling(e1, e2, velocityX, velocityY);
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int action = event.getAction();
		switch (action) {
		case KeyEvent.ACTION_DOWN:
			return delegate().onKeyDown(v, keyCode, event);

		// The delegate's result is dropped, so a key release is always reported as unhandled.
		case KeyEvent.ACTION_UP:
			delegate().onKeyUp(v, keyCode, event);
			return false;

		case KeyEvent.ACTION_MULTIPLE:
			return delegate().onKeyMultiple(v, keyCode, event);
		}
		return false;
	}

	public void onLongPress(MotionEvent e) {
		delegate().onLongPress(e);
	}

	public boolean onPinch(
			DualMotionEvent ev1, DualMotionEvent ev2) {
		return delegate().onPinch(ev1, ev2);
	}

	public boolean onPinchEnd(
			DualMotionEvent ev1, DualMotionEvent ev2) {
		return delegate().onPinchEnd(ev1, ev2);
	}

	public boolean onPinchStart(DualMotionEvent e) {
		return delegate().onPinchStart(e);
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return delegate().onScroll(e1, e2, distanceX, distanceY);
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		return delegate().onSingleTapConfirmed(e);
	}

	/**
	 * Taps are acted on only once confirmed in onSingleTapConfirmed, so the raw tap-up is left
	 * unhandled.
	 */
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;

		// The zoom control sees every event first, even when it turns out not to be showing. While
		// it is shown, the event is reported as handled and the gesture detector is skipped.
		if (zoomer != null) {
			View.OnTouchListener listener = zoomer.getOnTouchListener();
			if (listener != null) {
				listener.onTouch(view, event);
			}
			handled = zoomer.isShown();
		}

		if (!handled) {
			return gestureDetector.onTouchEvent(event);

		} else {
			return handled;
		}
	}


	/**
	 * Shared behaviour for both modes. The pinch fields hold the baseline captured by onPinchStart
	 * and are read by each following onPinch, so a pinch start must come before its steps.
	 */
	private abstract class OnAnyMode extends DualGestureDetector.SimpleOnDualGestureListener {

		private float pinchStartZoom;
		private int pinchStartScrollX;
		private int pinchStartScrollY;
		private float pinchStartPivotX;
		private float pinchStartPivotY;

		public boolean onDoubleTap(MotionEvent e) {
			// Toggles between fit and original zoom. The percent toast appears only when leaving
			// fit; for example, a zoom of 1.0 is shown as 100%.
			final boolean DOWN = !activity.state.isFitZoom();
			if (DOWN) {
				activity.state.zoomToFit();
			} else {
				activity.state.zoomToOriginal();

				float zoomValue = activity.state.getZoom();
				String message = NumberFormat
				.getPercentInstance()
				.format(zoomValue);
				activity.showToastMessage(message);
			}
			return true;
		}

		public boolean onDown(MotionEvent e) {
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			ShowState state = activity.state;
			boolean notScrollable = !state.isScrollable();
			// A fling changes slides only when the slide cannot scroll, and a negative X velocity
			// (a leftward swipe) goes forward. When the slide can scroll, false is returned and
			// the fling is reported as unhandled.
			if (notScrollable) {
				if (velocityX < 0) {
					activity.core.gotoNextSlide();
				} else {
					activity.core.gotoPreviousSlide();
				}
			}
			return notScrollable;
		}

		public boolean onKeyDown(View v, int keyCode, KeyEvent event) {
			return false;
		}

		public boolean onKeyMultiple(View v, int keyCode, KeyEvent event) {
			return false;
		}

		public boolean onKeyUp(View v, int keyCode, KeyEvent event) {
			ShowActivity activity = ShowInputHandler.this.activity;
			ShowState state = activity.state;
			// Space and Enter always advance. Arrow keys change slides only when the slide cannot
			// scroll; otherwise they fall through as unhandled.
			switch (keyCode) {
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:
				activity.core.gotoNextSlide();
				return true;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_UP:
				if (state.isScrollable() == false) {
					activity.core.gotoPreviousSlide();
					return true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (state.isScrollable() == false) {
					activity.core.gotoNextSlide();
					return true;
				}
				break;
			default:
				break;
			}
			return false;
		}

		public boolean onPinch(
				DualMotionEvent ev1, DualMotionEvent ev2) {
			boolean handled = false;
			if (pinchEnabled) {
				float sd = ev1.getDistance();
				float ed = ev2.getDistance();
				// Scales from the baseline rather than from the previous step: the ratio is the
				// current finger distance over the starting distance.
				float ratio = ed / sd;
				float zoom = pinchStartZoom * ratio;

				int ox = pinchStartScrollX;
				int oy = pinchStartScrollY;

				float px = pinchStartPivotX;
				float py = pinchStartPivotY;

				float maxX = ox + px;
				float maxY = oy + py;

				// Keeps the content point under the starting pivot fixed on screen: its content
				// offset is multiplied by the ratio and the pivot is subtracted back. Example:
				// scroll (100,50), pivot (200,150) and distances going from 100 to 150 give a
				// ratio of 1.5, so zoom 1.0 becomes 1.5 and the scroll goes to (300*1.5-200,
				// 200*1.5-150) = (250,150).
				float x = maxX * ratio - px;
				float y = maxY * ratio - py;

				TFScrollView scroller = (TFScrollView)activity.findViewById(R.id.show_ui_screen_scroller);
				// Zoom is applied first, then the scroll position computed for the new zoom.
				activity.state.zoom(zoom);
				scroller.scrollTo((int)x, (int)y);

				handled = true;
			}
			return handled;
		}

		public boolean onPinchEnd(DualMotionEvent ev1, DualMotionEvent ev2) {
			if (pinchEnabled) {
				// Restores the keep-location flag that onPinchStart cleared for the length of the
				// gesture.
				activity.state.setKeepLocationAfterZoom(true);
				return true;

			} else {
				return false;
			}
		}

		public boolean onPinchStart(DualMotionEvent e) {
			if (pinchEnabled) {
				ShowState state = activity.state;
				state.setKeepLocationAfterZoom(false);

				TFScrollView scroller =
						(TFScrollView)activity.findViewById(R.id.show_ui_screen_scroller);

				pinchStartZoom = state.getZoom();
				pinchStartScrollX = scroller.getScrollX();
				pinchStartScrollY = scroller.getScrollY();
				// The pivot is the midpoint of the two fingers.
				pinchStartPivotX = (e.getX() + e.getX2()) * (1f / 2);
				pinchStartPivotY = (e.getY() + e.getY2()) * (1f / 2);
				return true;

			} else {
				return false;
			}
		}

		/**
		 * A confirmed single tap brings up the navigation bar.
		 */
		public boolean onSingleTapConfirmed(MotionEvent e) {
			activity.showNavigationBar();
			return true;
		}
	}

	/**
	 * Selected for mode 1; adds nothing to OnAnyMode.
	 */
	private class OnEditMode extends OnAnyMode {
	}

	private class OnViewMode extends OnAnyMode {
	}
}
