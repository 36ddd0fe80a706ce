package com.tf.write.view;

import com.tf.write.util.Converter;

/**
 * Line view which is wider than the wrapping width and can be scrolled horizontally.
 */
public class ScrollableLineView extends LineView {

	private float mScrollX;

	public ScrollableLineView(AbstractView parent) {
		super(parent);
	}

	@Override
	public float getScrollX() {
		return mScrollX;
	}

	@Override
	public AbstractView getScrollableView(float x, float y, float w, float h) {
		return this;
	}

	@Override
	public void setScrollX(float x) {
		// Adds the rounded delta, then clamps. The upper bound is 0; the lower bound is wrapping
		// width minus real width minus 2 px, e.g. 9000 - 10000 = -1000, minus 2 px in twips.
		mScrollX += Math.round(x);
		mScrollX = Math.min(0, mScrollX);
		mScrollX = Math.round(Math.max(getWrappingWidth() - getRealWidth() - Converter.pixel2twip(2), mScrollX));
	}
	
}
