/*
 * Gesture and key listener for the slide screen, reaching the activity, view handler and core
 * through the owning ShowInputHandler. Double taps toggle between fit and original zoom. Flings
 * and arrow keys change slides only when the view cannot scroll. The pinch callbacks depend on
 * their order: onPinchStart snapshots the zoom, the scroll and the finger midpoint, onPinch scales
 * from that snapshot, and onPinchEnd turns keep-location zooming back on. All three return false
 * and do nothing while pinchEnabled is false.
 */
package com.tf.thinkdroid.show;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.view.DualGestureDetector;
import com.tf.thinkdroid.common.view.DualMotionEvent;
import com.tf.thinkdroid.common.widget.TFScrollView;

class Handler
        extends DualGestureDetector.SimpleOnDualGestureListener {

    private final ShowInputHandler showInputHandler;

    /**
     * Snapshot set in onPinchStart; onPinch always scales from these values, so successive pinch
     * steps do not compound.
     */
    private float pinchStartPivotX;
    private float pinchStartPivotY;
    private int   pinchStartScrollX;
    private int   pinchStartScrollY;
    private float pinchStartZoom;

    Handler(ShowInputHandler showInputHandler) {
        this.showInputHandler = showInputHandler;
    }

    /**
     * From fit zoom it goes to original size, but only when no shape is active, and toasts the
     * rounded percentage, e.g. zoom 1.0 gives 100; from any other zoom it returns to fit. The tap
     * is consumed either way.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        ShowViewHandler viewHandler = showInputHandler.activity.viewHandler;
        if (viewHandler.isFitZoom()) {
            if (showInputHandler.activity.getActiveShape() == null) {
                viewHandler.zoomToOriginal();
                int zoomPercentage = Math.round(100 * viewHandler.getZoom());
                final String message = showInputHandler.activity.getString(R.string.show_msg_zoom, zoomPercentage);
                showInputHandler.activity.showToastMessage(message);
            }
        } else {
            viewHandler.zoomToFit();
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Every down event is claimed.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The fling is left to the scroller when the view can scroll, and false is returned so it
        // is not consumed here.
        ShowViewHandler viewHandler = showInputHandler.activity.viewHandler;
        // If the view is scrollable, delegate scrolling to TFScrollView's fling implementation.
        boolean flingHandled = viewHandler.isScrollable();

        // Otherwise, change the slides.
        if (!flingHandled) {
            // A negative horizontal velocity is a leftward swipe and advances; zero or positive
            // goes back.
            if (velocityX < 0f) {
                showInputHandler.activity.core.gotoNextSlide();
            } else {
                showInputHandler.activity.core.gotoPreviousSlide();
            }
        }
        // Consume all flings if we have handled them ourselves.
        return !flingHandled;
    }

    /**
     * Key down and repeated key events are never consumed; slide changes happen on key up.
     */
    public boolean onKeyDown(View v, int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyMultiple(View v, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Arrow keys change slides only when the view can't scroll, otherwise they fall through
     * unconsumed for scrolling; space and enter always advance. True is returned only when a slide
     * change was requested.
     */
    public boolean onKeyUp(View v, int keyCode, KeyEvent event) {
        ShowActivity activity = showInputHandler.activity;
        ShowViewHandler viewHandler = activity.viewHandler;
        switch(keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if(viewHandler.isScrollable() == false) {
                    activity.core.gotoPreviousSlide();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(viewHandler.isScrollable() == false) {
                    activity.core.gotoNextSlide();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
                activity.core.gotoNextSlide();
                return true;
        }
        return false;
    }

    @Override
    public boolean onPinch(DualMotionEvent e1, DualMotionEvent e2) {

        if (!showInputHandler.pinchEnabled) {
            return false;
        }

        // Calculate zoom factor.
        float startDistance = e1.getDistance();
        float currentDistance = e2.getDistance();
        // Ratio of current to starting finger distance, e.g. 100 px spreading to 150 px gives 1.5,
        // so newZoom is 1.5 times the zoom at pinch start.
        float zoomFactor = currentDistance / startDistance;

        // Calculate new zoom.
        float newZoom = pinchStartZoom * zoomFactor;

        // Calculate new scroll position to position the pivot
        // point in the same location after scaling.
        float pivotLeft = pinchStartScrollX + pinchStartPivotX;
        float pivotTop = pinchStartScrollY + pinchStartPivotY;
        // The pivot's content position is start scroll plus its screen position; scaling it and
        // subtracting the screen position keeps the same content point under the fingers. E.g.
        // scroll 100, pivot 50, factor 2: 150 becomes 300, new scroll 250.
        float newPivotLeft = pivotLeft * zoomFactor;
        float newPivotTop = pivotTop * zoomFactor;
        float newScrollX = newPivotLeft - pinchStartPivotX;
        float newScrollY = newPivotTop - pinchStartPivotY;

        // Set new zoom and scroll position.
        TFScrollView scroller = (TFScrollView) showInputHandler.activity.findViewById(R.id.show_ui_screen_scroller);
        // Keep-location was switched off in onPinchStart, so onZoomChange only rescales and this
        // scrollTo alone positions the view; the int casts truncate the fractions.
        showInputHandler.activity.viewHandler.zoom(newZoom);
        scroller.scrollTo((int) newScrollX, (int) newScrollY);

        return true;
    }

    @Override
    public boolean onPinchEnd(DualMotionEvent e1, DualMotionEvent e2) {

        if (!showInputHandler.pinchEnabled) {
            return false;
        }

        ShowViewHandler viewHandler = showInputHandler.activity.viewHandler;
        // Restores the default, so later zooms from buttons or taps keep the previously centred
        // point.
        viewHandler.setKeepLocationAfterZoom(true);
        return true;
    }

    @Override
    public boolean onPinchStart(DualMotionEvent e) {

        if (!showInputHandler.pinchEnabled) {
            return false;
        }

        // Copy state for the duration of the pinch.
        ShowViewHandler viewHandler = showInputHandler.activity.viewHandler;
        // Off for the pinch so zoom changes do not schedule their own centring scroll on top of
        // the explicit scrollTo in onPinch.
        viewHandler.setKeepLocationAfterZoom(false);
        TFScrollView scroller = (TFScrollView) showInputHandler.activity.findViewById(R.id.show_ui_screen_scroller);
        pinchStartZoom = viewHandler.getZoom();
        pinchStartScrollX = scroller.getScrollX();
        pinchStartScrollY = scroller.getScrollY();
        // The pivot is the midpoint of the two fingers in view coordinates.
        pinchStartPivotX = 0.5f * (e.getX() + e.getX2());
        pinchStartPivotY = 0.5f * (e.getY() + e.getY2());

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A confirmed single tap is passed to the activity and always consumed.
        showInputHandler.activity.singleTapConfirmed();
        return true;
    }
}
