/*
 * Routes a view's touch events through a DualGestureDetector that reports back to this same
 * object, and gives every single-touch, double-tap and pinch callback a do-nothing default, so
 * subclasses override only the ones they need. On top of the detector's result, onTouch adds two
 * steps of its own: it stops the parent from intercepting once a press has been claimed, and it
 * calls onUp on release.
 */
package com.tf.thinkdroid.common.widget.track;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.view.DualGestureDetector;
import com.tf.thinkdroid.common.view.DualMotionEvent;

/** GesturedTracker is a tracker supporting gestures */
public abstract class GesturedTracker<T> extends Tracker<T> implements GestureDetector.OnDoubleTapListener, DualGestureDetector.OnDualGestureListener 
{
    /**
     * Built once with this object as its listener, so the detector's callbacks land on the
     * overridable methods below.
     */
    private final DualGestureDetector gestureDetector;

    public GesturedTracker(Context context) {
        gestureDetector = new DualGestureDetector(context, this);
    }
    
    public boolean onTouch(View v, MotionEvent event) {

        boolean ret = gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Once the press is claimed, the parent may no longer intercept the rest of this
            // gesture, so later moves keep reaching this view.
            if (ret) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_UP:
            // The non-short-circuit | makes onUp run on every release, even when the detector has
            // already handled the event.
            return ret | onUp(event);
        case MotionEvent.ACTION_CANCEL:
        // getAction() is not masked here, so a second finger's pointer down or up, which carries
        // index bits, falls through to this branch together with move and cancel.
        default:
            break;
        }
        
        return ret;
    }

    // GestureDetector.OnGestureListener

    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * onUp is not a detector callback: onTouch calls it directly on ACTION_UP and ORs its result
     * into the return value.
     */
    public boolean onUp(MotionEvent e) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }    
    
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    // GestureDetector.OnDoubleTapListener
    
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }
    
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    // OnDualGestureListener

    public boolean onPinchStart(DualMotionEvent event) {
        return false;
    }
    
    public boolean onPinch(DualMotionEvent down, DualMotionEvent up) {
        return false;
    }

    public boolean onPinchEnd(DualMotionEvent down, DualMotionEvent up) {
        return false;
    }

}
