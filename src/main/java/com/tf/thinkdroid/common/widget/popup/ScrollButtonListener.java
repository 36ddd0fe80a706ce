/*
 * A touch listener for the ContentWrapper scroll arrows that smooth-scrolls mScroll by
 * SCROLLRANGE_Y dip for each press, upward when built as an up button.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.tf.thinkdroid.common.util.KPopupUtils;

/**
 * ScrollView의 touch 이벤트를 처리
 * action down 시 view를 일정 거리만큼 scroll한다.
 */
class ScrollButtonListener implements OnTouchListener {

	private final ContentWrapper contentWrapper;
	private boolean isUpButton;

	/**
	 * t is unboxed here, so it must not be null.
	 */
	public ScrollButtonListener(ContentWrapper contentWrapper, Boolean t) {
		this.contentWrapper = contentWrapper;
		isUpButton = t;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//현재 scroll 위치
		int scrollMaxRange = contentWrapper.mScroll.getScrollY();
		//ScrollButton으로 움직일 값
		int scrollScope = 0;
		
		// Only ACTION_DOWN scrolls, so holding the arrow does not repeat; returning true consumes
		// every event.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isUpButton) {
				// The target is the current offset minus the step; at an offset of 10 with a
				// 30-pixel step, the target is -20.
				scrollScope = (scrollMaxRange - KPopupUtils.dipToPixel(contentWrapper.context, ContentWrapper.SCROLLRANGE_Y));
				contentWrapper.mScroll.smoothScrollTo(contentWrapper.mScroll.getScrollX(), scrollScope);
			} else {
				scrollScope = (scrollMaxRange + KPopupUtils.dipToPixel(contentWrapper.context, ContentWrapper.SCROLLRANGE_Y));
				contentWrapper.mScroll.smoothScrollTo(contentWrapper.mScroll.getScrollX(), scrollScope);
			}
			break;
		}
		return true;
	}
}
