package com.tf.thinkdroid.show.common.view;

/**
 * Marker interface for views that are measured and drawn with a zoom level.
 */
public interface Zoomable {
    
}
