package com.tf.thinkdroid.common.widget.popup;

import android.view.MotionEvent;
import android.view.View;

/**
 * A sweepable popup content that consumes all touch events.
 */
public class TableInputView extends SweepableView {
	
	protected TableInputView() {
		super(null);
	}

	@Override
	protected View getContentsView() {
		return this;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true whatever the superclass reports, so no touch reaches parent views.
		super.onTouchEvent(event);
		return true;
	}
}
