/*
 * A scrollable drawing surface that keeps finished strokes as ScribbleShape objects and paints
 * them in insertion order beneath the stroke in progress. A ShapeBoundsTracker overlay marks a
 * selection of at most one shape. ScribblePadInputHandler grows the shared drawDummy stroke, then
 * calls addShape and select when the stroke ends, and each change invalidates the pad so PadView
 * repaints. Color setters change the selected shape and drawDummy together, so the next stroke
 * inherits the color. checkSelectedShapeChanged sends a selected shape's differing colors back to
 * the activity's toolbars.
 */
package com.tf.thinkdroid.scribblepad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.common.widget.track.TrackerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScribblePad extends TFScrollView {
    /**
     * Reads the pad's shape list and drawDummy directly and paints them onto the pad area.
     */
    private class PadView extends View {
        public PadView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            Iterator<ScribbleShape> i = shapes.iterator();
            while (i.hasNext()) {
                ScribbleShape shape = i.next();
                shape.draw(canvas);
            }
            // The live stroke is drawn last so it appears above finished shapes, and it is skipped
            // while it has no points.
            if (!drawDummy.isEmpty()) {
                drawDummy.draw(canvas);
            }
        }
    }

    /**
     * Pad size after clamping each side to the range 4 to 4096 pixels.
     */
    final int padWidth;
    final int padHeight;

    private final ScribblePadInputHandler inputHandler;
    private final List<ScribbleShape> shapes;
    private final ShapeBoundsTracker<ScribbleShape> tracker;
    /**
     * Collects the points of the stroke being drawn and carries the colors new shapes get; the
     * input handler resets it after each stroke.
     */
    final ScribbleShape drawDummy;

    public ScribblePad(Context context, int width, int height) {
        super(context);

        setBackgroundColor(Color.WHITE);

        shapes = new ArrayList<ScribbleShape>(4);

        // For example a request of 5000 by 2 becomes 4096 by 4; these clamped values size both
        // stacked child views and are stored as padWidth and padHeight.
        width = Math.max(4, Math.min(width, 4096));
        height = Math.max(4, Math.min(height, 4096));

        ScribbleShapeBoundsAdapter sba = new ScribbleShapeBoundsAdapter(this);
        ShapeBoundsTracker<ScribbleShape> shapeTracker = new ShapeBoundsTracker<ScribbleShape>(context, sba);
        TrackerView trackerView = new TrackerView(context);
        trackerView.setTracker(shapeTracker);

        // PadView and the tracker view are stacked in one FrameLayout at the same size, with the
        // tracker added second so it draws above the shapes.
        PadView padView = new PadView(context);
        FrameLayout views = new FrameLayout(context);
        views.addView(padView, width, height);
        views.addView(trackerView, width, height);
        addView(views, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ScribblePadInputHandler ih = new ScribblePadInputHandler(this);
        setOnTouchListener(ih);

        this.padWidth = width;
        this.padHeight = height;
        this.inputHandler = ih;
        this.tracker = shapeTracker;
        // Starts with no fill color, a black line and width 10, matching the argument order the
        // input handler uses when it copies this shape.
        this.drawDummy = new ScribbleShape(null, null, Color.BLACK, 10);
    }

    private List<ScribbleShape> getSelectedShapes() {
        List<ScribbleShape> ss = new ArrayList<ScribbleShape>(1);
        // The selection is at most the tracker's single target, so this list holds zero or one
        // shape.
        ScribbleShape target = getTrackerTarget();
        if (target != null) {
            ss.add(target);
        }
        return ss;
    }

    private ScribbleShape getTrackerTarget() {
        return tracker.getTarget();
    }

    private void removeShape(ScribbleShape shape) {
        // Also clears the tracker when the removed shape was its target, so no handles remain on a
        // shape that is no longer drawn.
        if (shape != null && shapes.contains(shape) && shapes.remove(shape)) {
            if (shape.equals(getTrackerTarget())) {
                tracker.setTarget(null);
            }
            this.invalidate();
        }
    }

    /**
     * Writes the union of b1 and b2 into b, which may be b1 itself since every value is read
     * before b is written. An all-zero b1 counts as empty and b2 is copied. Otherwise the extremes
     * are taken, so (0,0,4,4) with (2,2,8,9) gives (0,0,8,9), and an inverted result pair is
     * swapped into order.
     */
    public static void union(RectF b1, RectF b2, RectF b) {
        if (b1.left == 0 && b1.top == 0 && b1.right == 0 && b1.bottom == 0) {
            b.set(b2);
        } else {
            float l = Math.min(b1.left, b2.left);
            float t = Math.min(b1.top, b2.top);
            float r = Math.max(b1.right, b2.right);
            float bb = Math.max(b1.bottom, b2.bottom);
            if (!(r < l)) {
                b.left = l;
                b.right = r;
            } else {
                b.right = l;
                b.left = r;
            }
            if (!(bb < t)) {
                b.top = t;
                b.bottom = bb;
            } else {
                b.bottom = t;
                b.top = bb;
            }
        }
    }

    /**
     * Appending puts the new shape on top in drawing and first in findShapeByCoordination.
     */
    void addShape(ScribbleShape shape) {
        shapes.add(shape);
        this.invalidate();
    }

    public void checkSelectedShapeChanged() {
        ScribbleShape selected = getTrackerTarget();
        if (selected == null || drawDummy == null) {
            return;
        }

        // Null colors on either side count as 0 for this comparison, and the toolbars are updated
        // only when a fill or line color differs. The context must be a ScribblePadActivity for
        // the cast below.
        Integer dfc = drawDummy.getFillColor();
        if( dfc == null ){
            dfc = 0;
        }
        Integer dlc = drawDummy.getLineColor();
        if( dlc == null ){
            dlc = 0;
        }

        Integer sfc = selected.getFillColor();
        if( sfc == null ){
            sfc = 0;
        }
        Integer slc = selected.getLineColor();
        if( slc == null ){
            slc = 0;
        }
        
        if (!dfc.equals(sfc) || !dlc.equals(slc)) {
            ((ScribblePadActivity)getContext()).updateToolbars(sfc, slc);
        }
    }

    void clearSelection() {
        tracker.setTarget(null);
        this.invalidate();
    }

    /**
     * Unions every shape's bounds into the given rectangle, which union treats as empty while it
     * is all zero; with no shapes it is left as it was.
     */
    public void computeShapesBounds(RectF bounds) {
        if (bounds == null) {
            bounds = new RectF();
        }

        RectF b = new RectF();
        Iterator<ScribbleShape> iterator = shapes.iterator();
        while (iterator.hasNext()) {
            ScribbleShape shape = iterator.next();
            shape.computeBounds(b, true);
            union(bounds, b, bounds);
        }
    }

    ScribbleShape findShapeByCoordination(float x, float y) {
        int len = shapes.size();
        if (len > 0) {
            RectF b = new RectF();
            // Scans from the end so the topmost shape wins where bounds overlap; the hit test uses
            // bounding boxes, and null means no hit.
            for (int i = len - 1; i >= 0; i--) {
                ScribbleShape shape = shapes.get(i);
                shape.computeBounds(b, true);
                if (b.contains(x, y)) {
                    return shape;
                }
            }
        }

        return null;
    }

    public int getMode() {
        return inputHandler.getMode();
    }

    public int getPadHeight() {
        return padHeight;
    }

    public int getPadWidth() {
        return padWidth;
    }

    /**
     * Returns null rather than an empty array when there are no shapes; otherwise returns a new
     * array separate from the list.
     */
    public ScribbleShape[] getShapes() {
        ScribbleShape[] a = null;

        int len = shapes.size();
        if (len > 0) {
            a = new ScribbleShape[len];
            shapes.toArray(a);
        }

        return a;
    }

    public boolean isEmpty() {
        return shapes.isEmpty();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Clears the scroll-on-layout flag once a layout has run with it set.
        if (isUpdateScrollOnLayout()) {
            setUpdateScrollOnLayout(false);
        }
    }

    public void removeSelectedShapes() {
        List<ScribbleShape> shapes = getSelectedShapes();
        Iterator<ScribbleShape> i = shapes.iterator();
        while (i.hasNext()) {
            ScribbleShape shape = i.next();
            removeShape(shape);
        }
    }

    void select(ScribbleShape ss) {
        tracker.setTarget(ss);
    }

    /**
     * Applies the color, which may be null, to the selection and to drawDummy so the next stroke
     * uses it, then repaints; with nothing selected only drawDummy changes. The line color setter
     * below works the same way.
     */
    public void setFillColorToSelectedShapes(Integer fillColor) {
        List<ScribbleShape> shapes = getSelectedShapes();
        Iterator<ScribbleShape> i = shapes.iterator();
        while (i.hasNext()) {
            ScribbleShape shape = i.next();
            shape.setFillColor(fillColor);
        }
        drawDummy.setFillColor(fillColor);
        this.invalidate();
    }

    public void setLineColorToSelectedShapes(Integer lineColor) {
        List<ScribbleShape> shapes = getSelectedShapes();
        Iterator<ScribbleShape> i = shapes.iterator();
        while (i.hasNext()) {
            ScribbleShape shape = i.next();
            shape.setLineColor(lineColor);
        }
        drawDummy.setLineColor(lineColor);
        this.invalidate();
    }

    public void setMode(int mode) {
        inputHandler.setMode(mode);
    }
}
