/*
 * Adds zoom bounds and zoom steps to the platform zoom button widget. The steps are percentages,
 * so 100 is a factor of 1.0, and the first and last steps, 50 and 300, match MIN_ZOOM and
 * MAX_ZOOM.
 */
package com.tf.thinkdroid.write.viewer.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoom buttons of the viewer (R.id.write_control_zoom) and the zoom steps the zoom actions
 * go through.
 */
public class ZoomControls extends android.widget.ZoomControls {

    /** the largest zoom factor */
    public static final float MAX_ZOOM = 3.0f;

    /** the smallest zoom factor */
    public static final float MIN_ZOOM = 0.5f;

    /** zoom steps in percent, ascending, from MIN_ZOOM to MAX_ZOOM */
    public static final int[] ZOOM_VALUES = { 50, 75, 100, 125, 150, 200, 250, 300 };

    public ZoomControls(Context context) {
        super(context);
    }

    public ZoomControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
