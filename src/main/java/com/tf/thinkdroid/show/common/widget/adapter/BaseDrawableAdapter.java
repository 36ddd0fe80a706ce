/*
 * Keeps the single Callback given to setCallback, replacing any earlier one. It reports a drawable
 * size of 0 by 0 until a subclass overrides the two size getters.
 */
package com.tf.thinkdroid.show.common.widget.adapter;

/**
 * Keeps the callback of a drawable adapter.
 */
public abstract class BaseDrawableAdapter implements DrawableAdapter {

	private Callback callback;

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public int getDrawableWidth() {
		return 0;
	}

	public int getDrawableHeight() {
		return 0;
	}
}
