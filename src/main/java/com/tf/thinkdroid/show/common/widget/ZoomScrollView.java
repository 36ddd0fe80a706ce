/*
 * Scroll container that zooms its first child, a ZoomableView, from keys, double taps and
 * two-finger pinches. It keeps a chosen viewport point over the same content while the scale
 * changes. Every zoom path ends in changeZoom, which asks the child for the new scale, derives the
 * matching scroll and clears fit mode. zoomToFit sets fit mode again afterwards, so a later size
 * change re-fits the child. Pinch state is captured on the first multi-finger event and kept until
 * one finger remains or another action arrives.
 */
package com.tf.thinkdroid.show.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.view.DualMotionEvent;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.show.common.view.ZoomableView;

/**
 * 줌 기능의 Scroll View
 * 
 */
public class ZoomScrollView extends TFScrollView implements Fragile {
	/** 화면을 가로로 맞춤 */
	public static final int FIT_X = 1;
	/** 화면을 세로로 맞춤 */
	public static final int FIT_Y = 2;

	/**
	 * Two touch-downs closer together than this many milliseconds count as a double tap.
	 */
	private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

	/**
	 * Any value other than FIT_Y makes zoomToFit fit the width.
	 */
	private int fitType = FIT_X;
	/**
	 * True only after zoomToFit; changeZoom resets it, and onSizeChanged and onDoubleTap read it.
	 */
	private boolean fitMode;
	/**
	 * Non-null while a pinch is in progress; its finger distance is the reference for every later
	 * pinch step.
	 */
	private DualMotionEvent pinchStartEvent;
	/**
	 * Zoom, scroll and finger midpoint captured at pinch start, set to -1 when the pinch ends.
	 */
	private float pinchStartZoom;
	private int pinchStartScrollX;
	private int pinchStartScrollY;
	private float pinchStartPivotX;
	private float pinchStartPivotY;
	/**
	 * Down time of the last touch-down, used to detect double taps; -1 before any touch.
	 */
	private long lastTapTime = -1;

	public ZoomScrollView (Context context) {
		super(context);
		init();
	}

	public ZoomScrollView (Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ZoomScrollView (Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		init();
	}

	/**
	 * Applies zoom to the target and scrolls so the content under (fixedX, fixedY) stays at that
	 * viewport point. The target may adjust the requested zoom, so the scroll uses its returned
	 * value. Content extent is original size times newZoom.
	 */
	private float changeZoom(ZoomableView target, float currentZoom, float zoom, float fixedX,
			float fixedY, int directScrollX, int directScrollY) {
		// save size & set scaled
		float origWidth = target.getOriginalWidth();
		float origHeight = target.getOriginalHeight();
		float newZoom = target.setZoom(zoom);
		// calculate scroll
		float z = newZoom / currentZoom;
		// Example: zoom 1 to 2, scroll 100, fixed 200 gives 2*(100+200)-200 = 400, so content that
		// sat at 300 (now at 600) is shown again at 200 on screen.
		final float fsx = clamp(z * (directScrollX + fixedX) - fixedX,
				getWidth() - getPaddingLeft() - getPaddingRight(), origWidth * newZoom);
		final float fsy = clamp(z * (directScrollY + fixedY) - fixedY,
				getHeight() - getPaddingTop() - getPaddingBottom(), origHeight * newZoom);
		scrollTo((int) fsx, (int) fsy);
		// The scroll is repeated on a later message-loop pass, because the child's new size may
		// only take effect after the next layout.
		post(new Runnable() {
			@Override
			public void run () {
				scrollTo((int) fsx, (int) fsy);
			}
		});
		// Any zoom leaves fit mode; zoomToFit restores it after this returns.
		fitMode = false;
		return newZoom;
	}

	/**
	 * Keeps a scroll offset within [0, limit - bounds], where bounds is the viewport size and
	 * limit the content size; content no larger than the viewport gets 0. Example: value 1800,
	 * bounds 480, limit 2000 gives 1520.
	 */
	private float clamp(float value, int bounds, float limit) {
		if (bounds >= limit || value < 0) {
			return 0;
		}
		if (value + bounds > limit) {
			return limit - bounds;
		}
		return value;

	}

	/**
	 * The first child must be a ZoomableView; with no child this yields null and the zoom methods
	 * do nothing.
	 */
	private ZoomableView getZoomTarget() {
		return (ZoomableView) getChildAt(0);
	}

	private void init() {
		fitMode = false;
		setUpdateScrollOnLayout(false);
	}

	private boolean onDoubleTap(MotionEvent event, ZoomableView target) {
		float x = event.getX();
		float y = event.getY();
		if (fitMode) {
			// 맞춤 상태에서는 원래 크기로 줌
			zoomToOriginal(x, y);
		} else {
			// 그 외에는 화면에 맞춰 줌
			zoomToFit(x, y);
		}
		return true;
	}

	/**
	 * New zoom is start zoom times the ratio of finger distances, always measured against the
	 * start event and start scroll so steps do not compound. Example: distance 100 at start and
	 * 150 now, with start zoom 1, gives 1.5.
	 */
	private boolean onPinch(DualMotionEvent event, ZoomableView target) {
		float dist = pinchStartEvent.getDistance();
		float ndist = event.getDistance();
		float z = ndist / dist;
		changeZoom(target, pinchStartZoom, pinchStartZoom * z, pinchStartPivotX, pinchStartPivotY,
				pinchStartScrollX, pinchStartScrollY);
		return true;
	}

	private boolean onPinchEnd(MotionEvent event, ZoomableView target) {
		pinchStartZoom = -1;
		pinchStartScrollX = -1;
		pinchStartScrollY = -1;
		pinchStartPivotX = -1;
		pinchStartPivotY = -1;
		return true;
	}

	private boolean onPinchStart(DualMotionEvent event, ZoomableView target) {
		pinchStartZoom = target.getZoom();
		pinchStartScrollX = getScrollX();
		pinchStartScrollY = getScrollY();
		// The pivot is the midpoint of the two fingers.
		pinchStartPivotX = 0.5f * (event.getX() + event.getX2());
		pinchStartPivotY = 0.5f * (event.getY() + event.getY2());
		return true;
	}

	/**
	 * Only the down event of O/minus and I/plus is consumed here; everything else goes to the
	 * scroll view's own key handling.
	 */
	@Override
	public boolean executeKeyEvent(KeyEvent event) {
		boolean sub = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_O:
				case KeyEvent.KEYCODE_MINUS:
					zoomOut();
					sub = true;
					break;

				case KeyEvent.KEYCODE_I:
				case KeyEvent.KEYCODE_PLUS:
					zoomIn();
					sub = true;
					break;
			}
		}
		return sub == true ? true : super.executeKeyEvent(event);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// The re-fit is posted so it runs after the current layout pass.
		if (fitMode) {
			// 크기 변경시 다시 맞춤
			post(new Runnable() {
				@Override
				public void run () {
					zoomToFit();
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean sub = false;
		ZoomableView target = getZoomTarget();
		if (target != null) {
			// While a DrawableSlidesView is arranging, touches go straight to it and never scroll
			// or zoom.
			if (target instanceof DrawableSlidesView && ((DrawableSlidesView) target).isArranging()) {
				target.onTouchEvent(event);
				return true;
			}

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					boolean doubleTap = false;
					if ((event.getDownTime() - lastTapTime) < DOUBLE_TAP_TIMEOUT) {
						// For a DrawableSlidesView a second quick down goes to normal scrolling,
						// and lastTapTime is left unchanged.
						if (target != null && target instanceof DrawableSlidesView) {
							return super.onTouchEvent(event);
						}
						doubleTap = onDoubleTap(event, target);
					}
					lastTapTime = event.getDownTime();
					// A down that is not a double tap falls through into the move case, where a
					// single finger with no pinch reaches the scroll view.
					if (doubleTap == true) {
						return doubleTap;
					}
				}
				case MotionEvent.ACTION_MOVE: {
					// Pinch
					if (target != null && target instanceof DrawableSlidesView) {
						return super.onTouchEvent(event);
					} else {
						DualMotionEvent pEvent = DualMotionEvent.obtain(event);
						// More than one finger starts or continues a pinch; dropping to one finger
						// ends it, otherwise the event scrolls normally.
						if (pEvent.getFingers() > 1) {
							if (pinchStartEvent == null) {
								pinchStartEvent = pEvent;
								sub = onPinchStart(pEvent, target);
							} else {
								sub = onPinch(pEvent, target);
							}
						} else {
							if (pinchStartEvent != null) {
								sub = onPinchEnd(event, target);
								pinchStartEvent = null;
							} else {
								return super.onTouchEvent(event);
							}
						}
					}
					break;
				}
				// Every other action ends an active pinch, or otherwise reaches the scroll view.
				default: {
					if (pinchStartEvent != null) {
						sub = onPinchEnd(event, target);
						pinchStartEvent = null;
					} else {
						return super.onTouchEvent(event);
					}
					break;
				}
			}
		} else {
			return super.onTouchEvent(event);
		}
		return sub;
	}

	public void setFitType(int fitType) {
		this.fitType = fitType;
	}

	/**
	 * Scales the current zoom by multiple around the viewport centre and returns the zoom the
	 * target accepted, or 1 with no child.
	 */
	public float zoomBy(float multiple) {
		ZoomableView target = getZoomTarget();
		if (target != null) {
			// save scroll
			int directScrollX = getScrollX();
			int directScrollY = getScrollY();
			float currentZoom = target.getZoom();
			// calculate scroll
			return changeZoom(target, currentZoom, currentZoom * multiple, 0.5f * getWidth(),
					0.5f * getHeight(), directScrollX, directScrollY);
		}
		return 1;
	}

	public float zoomIn() {
		return zoomBy(1.2f);
	}

	/**
	 * 1.2 and 0.8 are not inverses: one zoomIn then one zoomOut leaves 0.96 of the start zoom,
	 * before any adjustment by the target.
	 */
	public float zoomOut() {
		return zoomBy(0.8f);
	}

	/**
	 * Sets an absolute zoom around the viewport centre.
	 */
	public float zoomTo(float zoom) {
		ZoomableView target = getZoomTarget();
		if (target != null) {
			// save scroll
			int directScrollX = getScrollX();
			int directScrollY = getScrollY();
			float currentZoom = target.getZoom();
			// calculate scroll
			return changeZoom(target, currentZoom, zoom, 0.5f * getWidth(), 0.5f * getHeight(),
					directScrollX, directScrollY);
		}
		return 1;
	}

	public float zoomToFit() {
		return zoomToFit(0.5f * getWidth(), 0.5f * getHeight());
	}

	/**
	 * Fits the original width or height to the padded viewport. Example: 720 pixels available for
	 * a 1440-wide child gives zoom 0.5. With no child or a zero size the zoom is unchanged and 1
	 * is returned, yet fit mode is still set.
	 */
	public float zoomToFit(float fixedX, float fixedY) {
		ZoomableView target = getZoomTarget();
		float result = 1;
		if (target != null) {
			float currentZoom = target.getZoom();
			boolean fitX = true;
			switch (fitType) {
				case FIT_X:
					fitX = true;
					break;
				case FIT_Y:
					fitX = false;
					break;
			}
			float dimen;
			int avail;
			if (fitX == true) {
				dimen = target.getOriginalWidth();
				avail = getWidth() - getPaddingLeft() - getPaddingRight();
			} else {
				dimen = target.getOriginalHeight();
				avail = getHeight() - getPaddingTop() - getPaddingBottom();
			}
			if (dimen > 0 && avail > 0) {
				float z = (float) avail / dimen;
				result = changeZoom(target, currentZoom, z, fixedX, fixedY, getScrollX(), getScrollY());
			}
		}
		// This must come after changeZoom, which clears the flag.
		fitMode = true;
		return result;
	}

	/**
	 * Returns to scale 1 around the given point, which ends fit mode.
	 */
	public float zoomToOriginal(float fixedX, float fixedY) {
		ZoomableView target = getZoomTarget();
		if (target != null) {
			float currentZoom = target.getZoom();
			return changeZoom(target, currentZoom, 1.0f, fixedX, fixedY, getScrollX(), getScrollY());
		}
		return 1;
	}
}
