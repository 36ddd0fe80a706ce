/*
 * Front for zoom and scroll on the slide screen, used by the activity, gesture handlers and
 * actions. Zoom calls go to ZoomHandler and scroll questions to ScrollHandler. Both are given this
 * object so they can reach the slide and the scroller, which are looked up by id on every call
 * rather than cached. onZoomChange applies a new scale to the slide, optionally keeping the
 * centred point, and refreshes the zoom control buttons.
 */
package com.tf.thinkdroid.show;

import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.SlideView;

public class ShowViewHandler {

    private final ShowActivity activity;
    private final ZoomHandler zoomHandler;
    private final ScrollHandler scrollHandler;

    /**
     * Position the zoomed slide to its previous location, relative to the slide location prior zooming.
     */
    private boolean keepLocation = true;

    /**
     * The handlers receive this object during construction, so they must not call back into it
     * before construction completes.
     */
    ShowViewHandler(final ShowActivity activity) {
        this.activity = activity;
        this.zoomHandler = new ZoomHandler(this);
        this.scrollHandler = new ScrollHandler(this);
    }

    private FrameLayout screen() {
        return (FrameLayout) activity.findViewById(R.id.show_ui_screen);
    }

    private void updateZoomControlsState(float zoom) {
        ZoomControls controls = (ZoomControls) activity.findViewById(R.id.show_ui_zoom_controls);
        if (controls != null) {
            // Zoom in is disabled at the maximum and zoom out at the minimum; nothing is done when
            // the layout has no zoom controls.
            controls.setIsZoomInEnabled(zoom < getMaximumZoom());
            controls.setIsZoomOutEnabled(zoom > getMinimumZoom());
        }
    }

    public float getMaximumZoom() {
        return zoomHandler.getMaximumZoom();
    }

    public float getMinimumZoom() {
        return zoomHandler.getMinimumZoom();
    }

    public float getZoom() {
        return zoomHandler.getZoom();
    }

    public boolean isFitZoom() {
        return zoomHandler.isFit();
    }

    public boolean isScrollable() {
        return scrollHandler.isScrollable();
    }

    // Once zoom is manually changed, it will override the setting you've set done by {@link ZoomControls#setIsZoomInEnabled}, {@link ZoomControls#setIsZoomOutEnabled}
    void onZoomChange(float zoom, float newScale) {
    	SlideView slide = slide();
    	if (slide != null) {
    		if (keepLocation) {
    			// The centred fraction must be read before setScale changes the slide size, and it
    			// is reapplied on the next layout because the new size is not measured yet.
    			float[] scroll = scrollHandler.getScroll();
    			slide.setScale(newScale);
    			scrollHandler.scrollOnNextLayout(scroll[0], scroll[1]);
    		} else {
    			slide.setScale(newScale);
    		}
    	}
 		// Runs even without a slide view, so the buttons always follow newScale.
 		updateZoomControlsState(newScale);
    }

    ShowScrollView scroller() {
        return (ShowScrollView) activity.findViewById(R.id.show_ui_screen_scroller);
    }

    public void setKeepLocationAfterZoom(boolean keepLocation) {
        this.keepLocation = keepLocation;
    }

    SlideView slide() {
        FrameLayout screen = screen();
        // The screen's first child is returned only when it is a SlideView; otherwise, or without
        // a screen, null.
        return screen != null && screen.getChildAt(0) instanceof SlideView
                ? (SlideView) screen.getChildAt(0)
                : null;
    }

    public void zoom(float zoom) {
        // Only this entry point deselects an active shape, by setting id -1, before zooming;
        // zoomIn, zoomOut, zoomToFit and zoomToOriginal do not.
        if (activity.getActiveShape() != null) {
            activity.getCore().setActiveShapeId(-1L);
        }
        zoomHandler.zoom(zoom);
    }

    public void zoomIn() {
        zoomHandler.zoomIn();
    }

    public void zoomOut() {
        zoomHandler.zoomOut();
    }

    public void zoomToFit() {
        zoomHandler.zoomToFit();
    }

    public void zoomToOriginal() {
        zoomHandler.zoomToOriginal();
    }
}
