/*
 * Bridges the drawing tracker to a SlideView's slide. It hit-tests shapes, reports their bounds at
 * the view's scale, and writes dragged bounds back to the model in twips. The view's current scale
 * is read on every call, so results follow zoom changes without any reset. No shape's rotation is
 * editable here.
 */
package com.tf.thinkdroid.show.widget;

import android.graphics.RectF;

import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter;
import com.tf.thinkdroid.show.ShowShapeUtils;
import com.tf.thinkdroid.show.ShowUtils;

/**
 * Lets the tracker of a {@link SlideView} find, measure, move and resize the shapes of the shown
 * slide. Coordinates are view pixels: slide pixels times the view's scale.
 */
public class ShowShapeBoundsAdapter extends ShapeBoundsAdapter {

    public interface OnBoundsChangeListener {
        void onBoundsChange(IShape shape, SlideView view);
    }

    private final SlideView view;
    private OnBoundsChangeListener listener;

    public ShowShapeBoundsAdapter(SlideView view) {
        this.view = view;
    }

    public void setOnBoundsChangeListener(OnBoundsChangeListener listener) {
        this.listener = listener;
    }

    /** Topmost visible shape under the point, or null. */
    public IShape findShapeAt(float x, float y) {
        Slide slide = view.getSlide();
        if (slide == null) {
            return null;
        }
        IShapeList list = slide.getShapeList();
        if (list == null) {
            return null;
        }
        RectF r = new RectF();
        // Walks from the end of the shape list, so where shapes overlap the later one wins; the
        // slide background is skipped, so a tap on empty slide area finds nothing.
        for (int i = list.size() - 1; i >= 0; i--) {
            IShape shape = list.get(i);
            if (shape == null || shape.isHidden() || shape == slide.getBackground()) {
                continue;
            }
            // One RectF is refilled for each shape instead of being allocated inside the loop.
            ShowShapeUtils.getBounds(null, shape, r, view.getScale());
            if (r.contains(x, y)) {
                return shape;
            }
        }
        return null;
    }

    public RectF getShapeBounds(IShape target) {
        return ShowShapeUtils.getBounds(null, target, null, view.getScale());
    }

    public float getShapeRotation(IShape target) {
        return (float) target.getRotation();
    }

    public boolean isRotatationChangeable(IShape target) {
        return false;
    }

    public void onBoundsChanged(IShape target, RectF oldRect, RectF newRect) {
        IClientBounds bounds = target.getBounds();
        if (!(bounds instanceof RectangularBounds)) {
            return;
        }
        float scale = view.getScale();
        // The new values go into a clone that is then set whole with setBounds, not into the
        // object that getBounds returned.
        RectangularBounds nb = (RectangularBounds) bounds.clone();
        // Each edge is divided by the scale back to slide pixels before conversion to twips: at
        // scale 2, a left of 300 view pixels becomes pixelToTwip(150).
        nb.setX(ShowUtils.pixelToTwip(newRect.left / scale));
        nb.setY(ShowUtils.pixelToTwip(newRect.top / scale));
        nb.setWidth(ShowUtils.pixelToTwip(newRect.width() / scale));
        nb.setHeight(ShowUtils.pixelToTwip(newRect.height() / scale));
        target.setBounds(nb);
        if (listener != null) {
            listener.onBoundsChange(target, view);
        }
    }

    public void onRotationChanged(IShape target, float oldAngle, float newAngle) {
    }
}
