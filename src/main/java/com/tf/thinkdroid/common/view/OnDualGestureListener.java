/*
 * Adds callbacks for a two-pointer pinch (start, progress and end) to the standard gesture
 * listener, each taking DualMotionEvent objects.
 */
package com.tf.thinkdroid.common.view;

import android.view.GestureDetector;

public interface OnDualGestureListener extends GestureDetector.OnGestureListener {
    public boolean onPinch(DualMotionEvent e1, DualMotionEvent e2);
    
    public boolean onPinchStart(DualMotionEvent e1);
    
    public boolean onPinchEnd(DualMotionEvent e1, DualMotionEvent e2);
}
