/*
 * Turns touch and key input on the slide viewer into zoom, scroll and slide changes. onTouch gives
 * every event to the one-finger zoom controls first. It passes the event to the dual gesture
 * detector only while those controls are hidden, and the detector then calls back into the tap,
 * fling and pinch methods here. Pinch handling shares the mPinchStart fields: onPinchStart records
 * the zoom, scroll and finger midpoint, onPinch scales from them, and onPinchEnd resets them.
 * Slide changes go through the activity's core.
 */
package com.tf.thinkdroid.show;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tf.thinkdroid.common.view.DualGestureDetector;
import com.tf.thinkdroid.common.view.DualMotionEvent;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.common.widget.track.Tracker;
import com.tf.thinkdroid.common.widget.zoom.OneFingerZoomControls;
import com.tf.thinkdroid.common.widget.zoom.ZoomListener;
import com.tf.thinkdroid.common.widget.zoom.ZoomSource;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.SlideView;

public final class ShowViewerInputHandler extends DualGestureDetector.SimpleOnDualGestureListener implements View.OnKeyListener, View.OnTouchListener {
	
	protected final ShowViewHandler mViewHandler;
	protected final ShowActivity mActivity;
	/** 핀치 줌 가능 여부 */
	protected final boolean mPinchEnabled;
	/** 핀치 제스쳐베이스 디텍터 */
	protected final DualGestureDetector mDualGestureDetector;
	/** 한손가락 줌 컨트롤 */
	protected final OneFingerZoomControls mZoomer;
	
	/** 핀치 줌 할때 사용했던 정보들 */
	private float mPinchStartZoom;
	private int mPinchStartScrollX;
	private int mPinchStartScrollY;
	private float mPinchStartPivotX;
	private float mPinchStartPivotY;
	
	/* package */ ShowViewerInputHandler(ShowActivity activity, boolean pinchEnable, boolean oneFingerZoomEnable) {
		// The zoom source reads the limits and the current zoom from the view handler on each call
		// rather than caching them, so the controls always see the live values.
		mActivity = activity;
		mViewHandler = activity.viewHandler;
		mDualGestureDetector = new DualGestureDetector(activity, this);
		mPinchEnabled = true;
		
		OneFingerZoomControls zoomer = new OneFingerZoomControls(activity);
		zoomer.setZoomSource(new ZoomSource() {
			
			@Override
			public float getMinimumZoomRatio() {
				return activity.viewHandler.zoomHandler.getMinimumZoom();
			}
			
			@Override
			public float getMaximumZoomRatio() {
				return activity.viewHandler.zoomHandler.getMaximumZoom();
			}
			
			@Override
			public float getCurrentZoomRatio() {
				return (float) activity.viewHandler.getZoom();
			}

			@Override
			public View getParent() {
				return activity.getContainerView();
			}
		});
		// The zoomIn flag is ignored; the view handler simply receives the target ratio.
		zoomer.addZoomListener(new ZoomListener() {

			@Override
			public void zoom(float zoomRatio, boolean zoomIn) {
				activity.viewHandler.zoom(zoomRatio);
			}
		});
		mZoomer = zoomer;
		initializePinchZoomInfo();
	}
	
	/**
	 * A value of -1 marks "no pinch in progress". onPinch needs onPinchStart to have run first, or
	 * it would scale from these placeholder values.
	 */
	private void initializePinchZoomInfo() {
		mPinchStartZoom = -1;
		mPinchStartScrollX = -1;
		mPinchStartScrollY = -1;
		mPinchStartPivotX = -1;
		mPinchStartPivotY = -1;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		ShowViewHandler viewHandler = mViewHandler;
		// Double tap toggles between fit-to-screen and 100% zoom.
		if(viewHandler.isFitZoom()) {
			// zoomToFit 상태인 경우 원래사이즈로
			// 단, active shape가 있는 경우 (도형 편집 중이면 이런경우가 있다. 이때는 둘다 앵간해서는 하지않는다. 
			// 하던 더블클릭은 편집을 위한 것이지 줌 컨트롤을 위한게 아니다)
			if(mActivity.getActiveShape()!=null){
				return true;
			}
			viewHandler.zoomHandler.setZoom(1.0F, true, false);
			
			// The toast shows the zoom as a rounded percentage; for example, a zoom of 1.0 shows
			// 100.
			int perZoom = Math.round(viewHandler.getZoom()*100);
			String text = mActivity.getString(R.string.show_msg_zoom, perZoom);
			mActivity.showToastMessage(text);
		} else {
			// zoomToFit 상태가 아닌 경우 zoomToFit으로
			viewHandler.zoomToFit();
		}
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// While the slide view is still scrolling, the fling is left for other handling.
		if(mActivity.isSlideViewScrolling()) {
			return false;
		}
		
		ShowViewHandler viewHandler = mViewHandler;
		
		if(viewHandler.isFitZoom()) {
			// zoomToFit 상태인 경우 다음 슬라이드로 넘어감.
			if (velocityX < 0) {
				mActivity.core.gotoNextSlide();
			} else {
				mActivity.core.gotoPreviousSlide();
			}
			
			return true;
		} else {
			// 스케일링된 상태라면 scroller 로 처리된다.
			View slideView = mActivity.getActiveSlideView();
			if (slideView!=null) {
				ShowScrollView scroller = viewHandler.scroller();
				// 좌에서 우로 fling 한 경우, 이전 슬라이드로 넘어감.
				if (0<velocityX && scroller.getScrollX()<=0) {
					mActivity.core.gotoPreviousSlide();
					return true;
				}
				
				// 우에서 좌로 fling 한 경우, 다음 슬라이드로 넘어감.
				if (velocityX<0 && scroller.getAvailableToScrollX()<=0) {
					mActivity.core.gotoNextSlide();
					return true;
				}
			}
		}
		
		return false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Navigation happens on key release only. consumed is never set, so this listener reports
		// every key as unhandled.
		switch (event.getAction()) {
			case KeyEvent.ACTION_UP:
				ShowViewHandler handler = mViewHandler;
				switch (keyCode) {
				case KeyEvent.KEYCODE_SPACE:
				case KeyEvent.KEYCODE_ENTER:
					mActivity.core.gotoNextSlide();
					break;
					
				/**  
				 * 스크롤이 없는 상태에서는 화살표키로 화면 표시중인 슬라이드를 바꿀 수 있도록 함.
				 */
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if(!handler.isScrollable()) {
						mActivity.core.gotoPreviousSlide();
					}
					break;
		
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if(!handler.isScrollable()) {
						mActivity.core.gotoNextSlide();
					}
					break;
					
					
				}
				break;
			case KeyEvent.ACTION_DOWN:
			{
				break;
			}
		}
		return consumed;
	}

	@Override
	public boolean onPinch(DualMotionEvent e1, DualMotionEvent e2) {
		if (mPinchEnabled) {
			float dist1 = e1.getDistance();
			float dist2 = e2.getDistance();
			// Worked example: start zoom 1.0, scroll (100, 50), pivot (200, 300), finger distance
			// 100 to 150 gives mult 1.5 and zoom 1.5. Content point (300, 350) then maps to scroll
			// (450-200, 525-300) = (250, 225), so the point under the fingers stays under them.
			float mult = dist2/dist1;
			
			// Calculate new zoom.
			float newZoom = mPinchStartZoom*mult;
			// Calculate new scroll.
			float positionX = mPinchStartPivotX + mPinchStartScrollX;
			float positionY = mPinchStartPivotY + mPinchStartScrollY;
			float scrollX = positionX*mult - mPinchStartPivotX;
			float scrollY = positionY*mult - mPinchStartPivotY;
			
			// Apply new zoom and scroll.
			final ShowScrollView scroller = mActivity.viewHandler.scroller();
			// Zoom is applied before scrolling, so the scroll position is clamped against the new
			// content size.
			mActivity.viewHandler.zoom(newZoom);
			scroller.scrollTo((int)scrollX, (int)scrollY);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onPinchEnd(DualMotionEvent e1, DualMotionEvent e2) {
		if (mPinchEnabled) {
			// keepLocation is cleared for the length of the pinch and restored here.
			mViewHandler.keepLocation = true;
			initializePinchZoomInfo();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onPinchStart(DualMotionEvent e) {
		if (mPinchEnabled) {
			mViewHandler.keepLocation = false;

			final ShowScrollView scroller = mViewHandler.scroller();
			mPinchStartZoom = mViewHandler.getZoom();
			mPinchStartScrollX = scroller.getScrollX();
			mPinchStartScrollY = scroller.getScrollY();
			// The pivot is the midpoint of the two fingers in view coordinates.
			mPinchStartPivotX = 0.5f*(e.getX()+e.getX2());
			mPinchStartPivotY = 0.5f*(e.getY()+e.getY2());
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		mActivity.singleTapConfirmed();
		return true;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		ShowScrollView scroller = mViewHandler.scroller();
		if (scroller!=null) {
			// 뷰의 좌상단으로 부터의 오프셋
			float x = e.getX() + scroller.getScrollX();
			float y = e.getY() + scroller.getScrollY();

			FrameLayout screen = mViewHandler.screen();
			if (screen!=null) {
				// 슬라이드의 좌상단으로 부터의 오프셋 
				x -= screen.getLeft();
				y -= screen.getTop();
				
				SlideView slideView = mActivity.getActiveSlideView();
				if(slideView != null) {
					Tracker tracker = slideView.getTracker();
					if (tracker instanceof ShapeBoundsTracker) {
						((ShapeBoundsTracker)tracker).setTarget(x, y);
					}
				}
			}
		}
		
		// Returning false leaves the tap to any further handling after the tracker target has been
		// updated.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;
		if (mZoomer!=null) {
			// Forward x/y to zoom controller
			final View.OnTouchListener listener = mZoomer.getOnTouchListener();
			if (listener!=null) {
				listener.onTouch(v, event);
			}
			
			// Update state.
			consumed = mZoomer.isShown();
		}
		
		// Forward to pinch-zoom
		if (!consumed) {
			consumed = mDualGestureDetector.onTouchEvent(event);
		}
		
		return consumed;
	};
}
