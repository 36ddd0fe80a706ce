package com.tf.thinkdroid.show.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tf.base.Fragile;

/**
 * Measures and draws scaled by zoom, which is kept within [zoomMin, zoomMax]. The defaults are 1.0
 * within [0.1, 10].
 */
public class ZoomableView extends View implements Fragile, Zoomable {
    
    private float zoom = 1.0f;
    private float zoomMin = 0.1f;
    private float zoomMax = 10.0f;

    /** The zoom of the last measure. */
    private float measuredZoom = 1.0f;

    private ZoomChangeListener zoomChangeListener;

    public ZoomableView(Context context) {
        super(context);
    }

    public ZoomableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds zoom change listener.
     */
    public void addZoomChangeListener(ZoomChangeListener zoomChangeListener) {
        // Only one listener is held: this replaces the previous one, and null removes it.
        this.zoomChangeListener = zoomChangeListener;
    }
    
    /**
     * @return the unzoomed height, from the last measure: a new zoom is not measured until the
     * next layout.
     */
    public float getOriginalHeight() {
        // Example: measured 300 px high at zoom 1.5 gives 200.
        return getMeasuredHeight() / measuredZoom;
    }

    /**
     * @return the unzoomed width, from the last measure.
     */
    public float getOriginalWidth() {
        return getMeasuredWidth() / measuredZoom;
    }

    /**
     * @return the current zoom value.
     */
    public float getZoom() {
        return zoom;
    }
    
    /**
     * Notifies zoom change if <code>zoomChangeListener</code> is registered.
     */
    protected void notifyZoomChange(float oldZoom, float newZoom) {
        if (zoomChangeListener != null) {
            zoomChangeListener.onZoomChange(this, oldZoom, newZoom);
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        final float zoom = getZoom();
        // restoreToCount undoes the scale even if onDrawAfterZoom leaves saves unbalanced.
        final int cc = canvas.save();
        canvas.scale(zoom, zoom);
        super.onDraw(canvas);
        onDrawAfterZoom(canvas);
        canvas.restoreToCount(cc);
    }

    /**
     * Draws this view on a canvas already scaled by {@link #zoom}.
     * @see #onDraw(Canvas)
     */
    protected void onDrawAfterZoom(Canvas canvas) {
    }

    /**
     * Subclasses must call setMeasuredDimension in onMeasureWithZoom, because View throws if
     * onMeasure ends without it. The base onMeasureWithZoom does nothing.
     */
    @Override
    protected final void onMeasure(final int widthMeasureSpec,
                            final int heightMeasureSpec) {
        final float zoom = getZoom();
        measuredZoom = zoom;
        onMeasureWithZoom(widthMeasureSpec, heightMeasureSpec, zoom);
    }
    
    /**
     * Measures this view with the current zoom level.
     * @see #onMeasure(int, int)
     * @see #setMeasuredDimension(int, int)
     */
    protected void onMeasureWithZoom(int widthMeasureSpec, int heightMeasureSpec, float zoom) {
    }

    /**
     * Sets maximum zoom level.
     * @param maximumZoom new maximum zoom multiplier.
     * @return the maximum zoom level that really set.
     */
    public float setMaximumZoom(float maximumZoom) {
        // The maximum is never set below the minimum. The current zoom is re-clamped to the new
        // range.
        maximumZoom = Math.max(zoomMin, maximumZoom);        
        if (maximumZoom != zoomMax) {
            zoomMax = maximumZoom;
            setZoom(zoom);
        }
        return zoomMax;
    }
    
    /**
     * Sets minimum zoom level.
     * @param minimumZoom new minimum zoom multiplier.
     * @return the minimum zoom level that really set.
     */
    public float setMinimumZoom(float minimumZoom) {
        // The minimum is clamped to [0, zoomMax]. The current zoom is then re-clamped.
        minimumZoom = Math.max(0, Math.min(minimumZoom, zoomMax));
        if (minimumZoom != zoomMin) {
            zoomMin = minimumZoom;
            setZoom(zoom);
        }
        return zoomMin;
    }
    
    /**
     * Sets zoom level.
     * @param zoom new zoom multiplier.
     * @return the zoom level that really set.
     */
    public float setZoom(float zoom) {
        // Example: 12 with a maximum of 10 becomes 10. The clamped value is what gets returned.
        zoom = Math.max(zoomMin, Math.min(zoom, zoomMax));
        final float oldZoom = this.zoom;
        if (zoom != oldZoom) {
            this.zoom = zoom;
            // this.zoom is already updated when the listener runs.
            notifyZoomChange(oldZoom, zoom);
            requestLayout();
        }
        return zoom;
    }
}
