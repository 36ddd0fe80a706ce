/*
 * Turns a two-finger pinch into zoom actions on the write viewer. onPinchStart records the current
 * zoom factor and the finger distance. Each onPinch and the closing onPinchEnd add the distance
 * change since the previous event, divided by a screen size, to the root view's zoom. The result
 * is clamped to the ZoomControls range and sent through the write_action_zoom action together with
 * the start factor. Only onPinchEnd passes transaction true, and mPreviousDistance carries the
 * last distance between calls so each step adds only its own increment.
 */
package com.tf.thinkdroid.write;

import android.view.Display;

import com.tf.thinkdroid.common.view.DualGestureDetector;
import com.tf.thinkdroid.common.view.DualMotionEvent;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.viewer.action.Zoom;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;

/**
 * The class to support dual-gesture.
 * 
 */
public class DualGestureHandler extends DualGestureDetector.SimpleOnDualGestureListener {

    /** instance vars */
    private float mPreviousDistance;
    /**
     * Average of display width and height used to normalise finger distances; a 480 by 800 display
     * gives 640.
     */
    private float mScreenSize;
    /**
     * Zoom factor captured at pinch start and sent with every step so the zoom action can relate
     * the gesture to where it began.
     */
    private float mStartZoomFactor = 1f;
    private WriteActivity mActivity;

    public DualGestureHandler(WriteActivity activity) {
        super();
        this.mActivity = activity;

        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        this.mScreenSize = (width + height) / 2f;
    }
    
    private void zoom(DualMotionEvent firstEvent, DualMotionEvent secondEvent, boolean transaction) {
        WriteActivity activity = this.getActivity();
        
        // Example: the fingers spread 64 pixels on a 640 size, so 0.1 is added, taking a current
        // factor of 1.0 to 1.1; a closing pinch gives a negative step.
        float zoomSize = (secondEvent.getDistance() - this.mPreviousDistance) / this.mScreenSize;
        float zoomFactor = activity.getRootView().getZoomFactor() + zoomSize;
        // Keeps the factor within ZoomControls.MIN_ZOOM and MAX_ZOOM, however far the fingers
        // move.
        if (zoomFactor > ZoomControls.MAX_ZOOM) {
            zoomFactor = ZoomControls.MAX_ZOOM;

        } else if (zoomFactor < ZoomControls.MIN_ZOOM) {
            zoomFactor = ZoomControls.MIN_ZOOM;
        }
        
        activity.getAction(R.id.write_action_zoom).action(Zoom
                                                          .createExtras(this.mStartZoomFactor, 
                                                                        zoomFactor, 
                                                                        transaction));
        
        // Stores this distance so the next step adds only the change since now, not since pinch
        // start.
        this.mPreviousDistance = secondEvent.getDistance();
    }

    /**
     * @return mActivity;
     */
    public WriteActivity getActivity() {
        return this.mActivity;
    }

    @Override
    public boolean onPinch(DualMotionEvent firstEvent, DualMotionEvent secondEvent) {
        super.onPinch(firstEvent, secondEvent);
        
        // Intermediate steps pass transaction false; only onPinchEnd passes true.
        this.zoom(firstEvent, secondEvent, false);
        
        return true;
    }

    @Override
    public boolean onPinchEnd(DualMotionEvent firstEvent, DualMotionEvent secondEvent) {
        super.onPinchEnd(firstEvent, secondEvent);
        
        this.zoom(firstEvent, secondEvent, true);
        
        return true;
    }

    @Override
    public boolean onPinchStart(DualMotionEvent event) {
        super.onPinchStart(event);
        
        // Reads the zoom before any step changes it; onPinch and onPinchEnd rely on this being set
        // first.
        this.mStartZoomFactor = this.getActivity().getRootView().getZoomFactor();
        this.mPreviousDistance = event.getDistance();
         
        return true;
    }
}
