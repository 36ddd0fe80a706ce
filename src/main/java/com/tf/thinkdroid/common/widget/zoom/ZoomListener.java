/*
 * Callback for zoom ratio changes; commit marks a final ratio.
 */
package com.tf.thinkdroid.common.widget.zoom;

public interface ZoomListener {

	public void zoom(float currentZoomRatio, boolean commit);
}
