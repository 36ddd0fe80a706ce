/*
 * Passes each touch on a sheet pane to one given listener and reports whether it used it. A null
 * listener uses nothing, so the pane's own touch handling always runs then.
 */
package com.tf.thinkdroid.calc.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener of the sheet panes: a touch goes first to the given listener (the one-finger
 * zoom controls), and what that leaves goes to the pane's own gestures.
 */
public class TouchListener implements View.OnTouchListener, View.OnLongClickListener {
	private final View.OnTouchListener first;

	public TouchListener(View.OnTouchListener first) {
		this.first = first;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets Android go on to the view's own onTouchEvent.
		return first != null && first.onTouch(v, event);
	}

	/** A long press is left to the pane. */
	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
