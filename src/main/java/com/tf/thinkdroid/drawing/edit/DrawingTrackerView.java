/*
 * Narrows the generic tracker view to drawing shapes, reading and setting the tracker's target as
 * an IShape.
 */
package com.tf.thinkdroid.drawing.edit;

import android.content.Context;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.widget.track.Tracker;
import com.tf.thinkdroid.common.widget.track.TrackerView;

/**
 * A view that shows the tracker (selection frame and handles) of the selected shape of a
 * drawing and hands it the touches.
 */
public class DrawingTrackerView extends TrackerView {

    public DrawingTrackerView(Context context) {
        super(context);
    }

    /** The shape the tracker is on, or null. */
    public IShape getTargetShape() {
        Tracker<?> tracker = getTracker();
        Object target = tracker == null ? null : tracker.getTarget();
        // A target of any other type reads as null, the same as no target.
        return target instanceof IShape ? (IShape) target : null;
    }

    /** Puts the tracker on the shape (null: on none). */
    @SuppressWarnings("unchecked")
    public void setTargetShape(IShape shape) {
        Tracker<?> tracker = getTracker();
        // Without a tracker the call does nothing; otherwise the view redraws so the frame follows
        // the new shape.
        if (tracker != null) {
            ((Tracker<IShape>) tracker).setTarget(shape);
            invalidate();
        }
    }
}
