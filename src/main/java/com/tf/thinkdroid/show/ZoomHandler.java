/*
 * Holds the current slide zoom factor and a fit flag. User zooms are clamped to a fixed ladder of
 * four levels, from 0.25 to 1.0. Step zooms find the current factor in the sorted ladder by binary
 * search and move one level. Fit-to-view derives a factor from the slide and scroller sizes and
 * skips clamping. Every change reports the old and new factor to the owning ShowViewHandler.
 */
package com.tf.thinkdroid.show;

import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.show.widget.SlideView;

import java.util.Arrays;

class ZoomHandler {
    /**
     * Must stay in ascending order, because Arrays.binarySearch needs a sorted array. The first
     * and last entries also serve as the minimum and maximum zoom.
     */
    private final float[] levels = new float[] {
            0.25F,
            0.50F,
            0.75F,
            1.00F
    };

    private float zoom = 1.0F;

    private boolean fit = false;

    private final ShowViewHandler showViewHandler;

    private final int GAP = 30;

    ZoomHandler(ShowViewHandler showViewHandler) {
        this.showViewHandler = showViewHandler;
    }

    /**
     * Without clamping the range is only 0 to Float.MAX_VALUE. The fit flag is stored as passed,
     * and onZoomChange fires even when the value is unchanged.
     */
    private void setZoom(float zoom, boolean clamp, boolean fit) {
        final float min;
        final float max;
        if (clamp) {
            min = getMinimumZoom();
            max = getMaximumZoom();
        } else {
            min = 0.0F;
            max = Float.MAX_VALUE;
        }
        zoom = Math.max(min, Math.min(zoom, max));
        float oldZoom = this.zoom;
        this.zoom = zoom;
        this.fit = fit;
        showViewHandler.onZoomChange(oldZoom, zoom);
    }

    float getMaximumZoom() {
        return levels[levels.length - 1];
    }

    float getMinimumZoom() {
        return levels[0];
    }

    float getZoom() {
        return zoom;
    }

    boolean isFit() {
        return fit;
    }

    void zoom(float zoom) {
        setZoom(zoom, true, false);
    }

    void zoomByLevel(int level) {
        // Out-of-range indexes are pinned to the ends, so zooming in at 1.0 stays at 1.0.
        level = Math.max(0, Math.min(level, levels.length - 1));
        zoom(levels[level]);
    }

    void zoomIn() {
        int index = Arrays.binarySearch(levels, zoom);
        if (index < 0) {
            // A miss returns -(insertionPoint)-1, so this gives the level just below. For 0.6 the
            // search returns -3, which becomes 1 (0.50), then 2 (0.75). For 0.1 it gives -1, which
            // becomes 0 (0.25).
            index = -index - 2;
        }
        ++index;
        zoomByLevel(index);
    }

    void zoomOut() {
        int index = Arrays.binarySearch(levels, zoom);
        if (index < 0) {
            // A miss maps to the insertion point, the level just above. For 0.6, -3 becomes 2,
            // then 1 (0.50). A fitted zoom of 1.3 gives -5, then 4, then 3 (1.00).
            index = -(index + 1);
        }
        --index;
        zoomByLevel(index);
    }

    void zoomToFit() {
        SlideView slideView = showViewHandler.slide();
        if (slideView != null) {
            int slideWidth = slideView.getSlideWidth();
            int slideHeight = slideView.getSlideHeight();
            TFScrollView tfScrollView = showViewHandler.scroller();
            int viewWidth = tfScrollView.getWidth();
            int viewHeight = tfScrollView.getHeight();
            // The larger slide-to-view ratio decides, so the whole slide fits. A 1000x750 slide in
            // a 500x500 view gives max(2.0, 1.5) = 2.0.
            float zoomFactor = Math.max((float) slideWidth / viewWidth, (float) slideHeight / viewHeight);
            float size = Math.max(viewWidth, viewHeight);
            float gap = Dip.px2dip(GAP * 2.0F);
            // Shrinks by a margin relative to the larger view side. If the gap came to 60, then
            // (500-60)/500 = 0.88, and the zoom is 0.88/2.0 = 0.44.
            float fitZoom = (size - gap) / size;
            setZoom(fitZoom / zoomFactor, false, true);
        }
    }

    void zoomToOriginal() {
        zoom(1.0F);
    }

}
