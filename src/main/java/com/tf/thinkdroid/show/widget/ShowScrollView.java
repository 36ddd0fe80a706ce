/*
 * Extends the scroll view with a size-change callback and a one-shot scroll that waits for layout.
 * setScrollOnNextLayout stores the target and requests a layout; onLayout applies the target once,
 * after super has placed the child at its new size.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tf.thinkdroid.common.widget.TFScrollView;

/**
 * The scroll view around the slide: it tells a listener when its size changes (so the zoom can
 * be fitted again) and can take a scroll position to apply at the next layout, after a zoom has
 * changed the slide's size.
 */
public class ShowScrollView extends TFScrollView {

	/**
	 * Hears the size changes of the scroll view.
	 */
	public interface OnSizeChangeListener {
		void onSizeChange(int w, int h, int oldw, int oldh);
	}

	private OnSizeChangeListener sizeChangeListener;

	/**
	 * Set by setScrollOnNextLayout and cleared by the first onLayout after it; a second call
	 * before that layout simply replaces the target.
	 */
	private boolean scrollOnNextLayout;

	private int nextScrollX;

	private int nextScrollY;

	public ShowScrollView(Context context) {
		super(context);
	}

	public ShowScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShowScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSizeChangeListener(OnSizeChangeListener listener) {
		this.sizeChangeListener = listener;
	}

	/**
	 * Scrolls to the position when the view is next laid out.
	 */
	public void setScrollOnNextLayout(int x, int y) {
		nextScrollX = x;
		nextScrollY = y;
		scrollOnNextLayout = true;
		requestLayout();
	}

	/**
	 * How far the view can still scroll to the right.
	 */
	public int getAvailableToScrollX() {
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		if (child == null) {
			return 0;
		}
		// Example: a child 1200 wide in a view 500 wide with padding of 10 on each side leaves 480
		// visible, so 720 can scroll; at scrollX 700 this returns 20.
		int range = child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight());
		// Never negative, including when the child is narrower than the view.
		return Math.max(0, range - getScrollX());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (scrollOnNextLayout) {
			scrollOnNextLayout = false;
			scrollTo(nextScrollX, nextScrollY);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangeListener != null) {
			sizeChangeListener.onSizeChange(w, h, oldw, oldh);
		}
	}
}
