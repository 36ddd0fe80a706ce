/*
 * Callback interface receiving a zoomable view's old and new zoom factors.
 */
package com.tf.thinkdroid.show.common.view;

public interface ZoomChangeListener {

    void onZoomChange(Zoomable zView, float oldZoom, float newZoom);
}
