/*
 * Callback interface through which a popup's flipper reports each change of the view it shows.
 */
package com.tf.thinkdroid.common.widget.popup;

/**
 * Told by KPopup when its flipper shows another view (event type 0 next, 1 previous, -1 reset).
 */
public interface ViewFlipperChangeListener {
	void onFlipperViewChanged(ViewFlipperChangeEvent event);
}
