package com.tf.thinkdroid.common.app;

import android.view.KeyEvent;

/**
 * Handles the key events of a viewer; TFActivity.dispatchKeyEvent hands them here first.
 */
public abstract class KeyHandler {

	private final TFActivity activity;

	public KeyHandler(TFActivity activity) {
		this.activity = activity;
	}

	public TFActivity getActivity() {
		return activity;
	}

	/**
	 * @return true when the event is consumed
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			return onKeyDown(event.getKeyCode(), event);
		case KeyEvent.ACTION_UP:
			return onKeyUp(event.getKeyCode(), event);
		case KeyEvent.ACTION_MULTIPLE:
			return onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
		default:
			return false;
		}
	}

	protected abstract boolean onKeyDown(int keyCode, KeyEvent event);

	protected abstract boolean onKeyUp(int keyCode, KeyEvent event);

	protected abstract boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);
}
