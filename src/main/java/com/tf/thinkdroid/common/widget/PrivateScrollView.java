/*
 * Horizontal scroller for a TouchToolbar that reports its current horizontal offset to
 * toggleMoreViews after every layout pass and every scroll change. When the layout bounds change,
 * it first jumps back to the start.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;

class PrivateScrollView extends TFScrollView {
	
	private final TouchToolbar touchToolbar;
	
	/**
	 * Creates a new instance.
	 * 
	 * @param touchToolbarView the touch toolbar
	 * @param context the context
	 */
	public PrivateScrollView(final TouchToolbar touchToolbarView, final Context context) {
		super(context);
		
		this.touchToolbar = touchToolbarView;
	}
	
	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		super.onLayout(changed, l, t, r, b);
		
		// After a resize the old offset may not fit the new width, so the view resets it; the call
		// below then reports 0.
		if (changed) {
			scrollTo(0, 0);
		}
		
		this.touchToolbar.toggleMoreViews(getScrollX());
	}
	
	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// l is the new horizontal scroll offset.
		this.touchToolbar.toggleMoreViews(l);
	}
}
