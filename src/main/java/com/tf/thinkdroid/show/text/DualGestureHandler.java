/*
 * Turns a two-finger pinch into one zoom change on EditTextDialog. The dialog's zoom is recorded
 * when the pinch starts and applied once when it ends.
 */
package com.tf.thinkdroid.show.text;

import com.tf.thinkdroid.common.view.DualGestureDetector;
import com.tf.thinkdroid.common.view.DualMotionEvent;

/**
 * Pinch zoom for the text editing dialog: the zoom factor follows the ratio of the finger
 * distances, kept between 0.25 and 4.
 */
class DualGestureHandler extends DualGestureDetector.SimpleOnDualGestureListener {

    private static final float MIN_ZOOM = 0.25f;
    private static final float MAX_ZOOM = 4f;

    private final EditTextDialog dialog;
    private float startZoom;

    DualGestureHandler(EditTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onPinchStart(DualMotionEvent e1) {
        // The zoom at the start is the base, so the result scales from it rather than compounding.
        startZoom = dialog.getZoomFactor();
        return true;
    }

    @Override
    public boolean onPinch(DualMotionEvent e1, DualMotionEvent e2) {
        // Moves during the pinch are ignored, so the dialog's zoom changes only once, at the end.
        return true;
    }

    @Override
    public boolean onPinchEnd(DualMotionEvent e1, DualMotionEvent e2) {
        float d1 = e1.getDistance();
        float d2 = e2.getDistance();
        // Zero distances are skipped, which avoids dividing by zero.
        if (d1 > 0 && d2 > 0) {
            // For example, a start zoom of 1.0 with d1 100 and d2 250 gives 2.5, while d2 500
            // would give 5, clamped to 4.
            float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, startZoom * d2 / d1));
            dialog.setZoomFactor(zoom);
        }
        return true;
    }
}
