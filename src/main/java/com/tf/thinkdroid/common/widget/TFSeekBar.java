/*
 * Seek bar that, at the start of each touch, asks its parent chain not to intercept, so dragging
 * the thumb inside a scrolling container moves the thumb instead of scrolling the container.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.SeekBar;

/**
 * A seek bar for popups and toolbars: while it is dragged, the scrolling parents do not take the
 * touch away from it.
 */
public class TFSeekBar extends SeekBar {

	public TFSeekBar(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ViewParent parent = getParent();
		// Asking once on ACTION_DOWN covers the whole gesture; a view without a parent has nobody
		// to ask.
		if (parent != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}
}
