/*
 * Turns touches on the pad into strokes. onTouch shifts each event by the pad's scroll offset,
 * feeds it to a DualGestureDetector and also passes lifts to onUp. Mode 0 consumes events without
 * drawing, mode 1 draws, and mode 2 is set for the length of a pinch, after which the earlier mode
 * returns. When drawing, a move must first go 10 pixels from the down point before it extends
 * drawDummy, and a lift copies drawDummy into a new selected shape and resets it.
 */
package com.tf.thinkdroid.scribblepad;

import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.view.DualGestureDetector;
import com.tf.thinkdroid.common.view.DualMotionEvent;

public class ScribblePadInputHandler extends
        DualGestureDetector.SimpleOnDualGestureListener implements
        View.OnTouchListener {
    /**
     * Straight-line distance: points (0,0) and (6,8) are 10 apart.
     */
    static float distance(MotionEvent event1, MotionEvent event2) {
        float dx = event2.getX() - event1.getX();
        float dy = event2.getY() - event1.getY();

        float distance = (float) Math.sqrt(dx * dx + dy * dy);

        return distance;
    }

    private final ScribblePad pad;
    private DualGestureDetector gd;
    private int mode;
    private int lastMode;
    /**
     * Copy taken in onDown and cleared in onUp; while it is null, handle ignores events.
     */
    private MotionEvent downEvent;

    ScribblePadInputHandler(ScribblePad pad) {
        this.pad = pad;
        this.gd = new DualGestureDetector(pad.getContext(), this);
        // start in drawing mode
        this.mode = 1;
    }

    private void draw(MotionEvent downEvent, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_UP: {
            ScribbleShape dumy = pad.drawDummy;
            if (!dumy.isEmpty()) {
                // A lift within 20 pixels of the start closes the path, so a loop that ends 15
                // pixels from its start becomes a closed shape.
                if (distance(downEvent, event) <= 20f) {
                    dumy.close();
                }
                Integer fc = dumy.getFillColor();
                Integer lc = dumy.getLineColor();
                float lw = dumy.getLineWidth();
                // The new shape is built from drawDummy with its colors and width before drawDummy
                // is reset for the next stroke.
                ScribbleShape shape = new ScribbleShape(dumy, fc, lc, lw);
                dumy.reset();
                pad.addShape(shape);
                pad.select(shape);
            }
        }
            break;
        case MotionEvent.ACTION_MOVE: {
            ScribbleShape dumy = pad.drawDummy;
            if (dumy.isEmpty()) {
                float distance = distance(downEvent, event);
                // Moves under 10 pixels are ignored, so a tap starts no stroke; past that, the
                // stroke begins at the down point and the selection is cleared.
                if (distance >= 10f) {
                    dumy.moveTo(downEvent.getX(), downEvent.getY());
                    dumy.lineTo(event.getX(), event.getY());
                    pad.clearSelection();
                }
            } else {
                dumy.lineTo(event.getX(), event.getY());
                pad.invalidate();
            }
        }
            break;
        }
    }

    private boolean handle(MotionEvent downEvent, MotionEvent event) {
        boolean handled = false;
        if( downEvent != null){
            switch (mode) {
            case 0:
                handled = true;
                break;
            case 1:
                draw(downEvent, event);
                handled = true;
                break;
            case 2:
                handled = false;
                break;
            }
        }
        
        return handled;
    }

    private MotionEvent obtainByScrollDelta(MotionEvent event) {
        // Works on a copy so the caller's event keeps its position; the offset puts touches into
        // the scrolled pad's coordinates.
        MotionEvent more = MotionEvent.obtain(event);
        more.offsetLocation(pad.getScrollX(), pad.getScrollY());
        return more;
    }

    int getMode() {
        return mode;
    }

    @Override
    public boolean onDown(MotionEvent downEvent) {
        this.downEvent = MotionEvent.obtain(downEvent);
        // Returns false in mode 2 so the detector does not claim the gesture.
        return mode != 2;
    }

    @Override
    public boolean onPinchEnd(DualMotionEvent event1, DualMotionEvent event2) {
        setMode(lastMode);
        return false;
    }

    @Override
    public boolean onPinchStart(DualMotionEvent event) {
        lastMode = mode;
        setMode(2);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent event,
            float distanceX, float distanceY) {
        return handle(downEvent, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event = obtainByScrollDelta(event);
        boolean handled = gd.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            handled |= onUp(event);
        }

        if (pad != null) {
            pad.checkSelectedShapeChanged();
        }

        // Returning false in mode 2 lets the view's own touch handling receive the event.
        return mode != 2;
    }

    public boolean onUp(MotionEvent event) {
        boolean handled = handle(downEvent, event);
        downEvent = null;
        return handled;
    }

    void setMode(int mode) {
        if (mode != this.mode) {
            this.mode = mode;
        }
    }
}
