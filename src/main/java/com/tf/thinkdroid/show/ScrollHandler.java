/*
 * Converts between the scroller's pixel scroll and a zoom-independent position: the fraction of
 * the slide's width and height found at the viewport centre. ShowViewHandler reads that fraction
 * with getScroll before rescaling and hands it back through scrollOnNextLayout, which the scroller
 * applies at its next layout when the new size is known. isScrollable reports whether the content
 * exceeds the viewport.
 */
package com.tf.thinkdroid.show;

import android.view.View;

import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.SlideView;

class ScrollHandler {

    private final ShowViewHandler showViewHandler;

    ScrollHandler(ShowViewHandler showViewHandler) {
        this.showViewHandler = showViewHandler;
    }

    /**
     * Inverse of getScroll: the fraction times the scaled slide size, minus half the viewport,
     * puts that point in the centre. Nothing happens when there is no slide view.
     */
    private void setScrollOnNextLayout(float nx, float ny) {
        SlideView slide = showViewHandler.slide();
        if (slide != null) {
            float zoom = slide.getScale();
            float w = zoom * slide.getSlideWidth();
            float h = zoom * slide.getSlideHeight();
            ShowScrollView scroller = showViewHandler.scroller();
            int scrollerWidth  = scroller.getWidth();
            int scrollerHeight = scroller.getHeight();
            // E.g. nx 0.5, slide width 800 at scale 2 (w 1600), scroller 600 wide: round(800 -
            // 300) = 500.
            int scrollX = Math.round(nx * w - 0.5f * scrollerWidth);
            int scrollY = Math.round(ny * h - 0.5f * scrollerHeight);
            scroller.setScrollOnNextLayout(scrollX, scrollY);
        }
    }

    float[] getScroll() {
        float[] scroll = new float[2];
        SlideView slide = showViewHandler.slide();
        if (slide != null) {
            int w = slide.getWidth();
            int h = slide.getHeight();
            TFScrollView scroller = showViewHandler.scroller();
            int sw = scroller.getWidth();
            int sh = scroller.getHeight();
            // An axis where the slide fits the viewport reports 0.5, the centre, and so does the
            // no-slide case.
            scroll[0] = +0.5f;
            scroll[1] = +0.5f;
            if (w > sw) {
                // E.g. scrollX 200, viewport 600, slide width 1000: (200 + 300) / 1000 = 0.5.
                scroll[0] = +(scroller.getScrollX() + 0.5f * sw) / w;
            }
            if (h > sh) {
                scroll[1] = +(scroller.getScrollY() + 0.5f * sh) / h;
            }
        } else {
            scroll[0] = +0.5f;
            scroll[1] = +0.5f;
        }
        return scroll;
    }

    boolean isScrollable() {
        boolean scrollable = false;
        TFScrollView scroller = showViewHandler.scroller();
        View view = scroller.getChildAt(0);
        if (view != null) {
            int w = view.getWidth();
            int h = view.getHeight();
            // Scrollable when the first child plus padding exceeds the scroller on either axis; a
            // scroller with no child is not scrollable.
            boolean mw = scroller.getWidth() < (w + scroller.getPaddingLeft() + scroller.getPaddingRight());
            boolean mh = scroller.getHeight() < (h + scroller.getPaddingTop() + scroller.getPaddingBottom());
            scrollable = mw || mh;
        }
        return scrollable;
    }

    void scrollOnNextLayout(float nx, float ny) {
        setScrollOnNextLayout(nx, ny);
    }
}
