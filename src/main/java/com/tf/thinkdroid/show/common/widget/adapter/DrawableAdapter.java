/*
 * Contract between a source of drawables and the view that shows them. The view asks for the count
 * and for one drawable per position, and hands drawables back through ungetDrawable. It registers
 * a Callback to hear that a position must be redrawn or that all drawables changed size. destroy
 * ends the adapter's use.
 */
package com.tf.thinkdroid.show.common.widget.adapter;

import android.graphics.drawable.Drawable;

/**
 * Gives drawables by position (slides to show in a list or flow); a drawable that is handed back
 * through ungetDrawable may be reused or released.
 */
public interface DrawableAdapter {

	/**
	 * Hears when a drawable must be drawn again or the drawables' size changed.
	 */
	public interface Callback {

		void onDrawableInvalidated(int position);

		void onDrawableSizeChanged(int width, int height);
	}

	Drawable getDrawable(int position);

	void ungetDrawable(int position, Drawable drawable);

	int getDrawableCount();

	int getDrawableWidth();

	int getDrawableHeight();

	Callback getCallback();

	void setCallback(Callback callback);

	void destroy();
}
