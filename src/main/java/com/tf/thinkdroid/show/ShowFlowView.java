/*
 * Wires the slide flow view into its zoom scroller and keeps both in step with the Show core.
 * create() sets the flow's adapter, spacing, frame and zoom limits, then zooms the scroller to fit
 * right away, again whenever a layout brings a new slide width, and once more when the document
 * first reaches a state above 2. Through chained posts it then scrolls to the active slide and
 * only afterwards installs a listener that makes a user-scrolled first visible slide the active
 * one. remove() clears the adapter's contents.
 */
package com.tf.thinkdroid.show;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewConfiguration;

import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.common.widget.DrawableFlowView;
import com.tf.thinkdroid.show.common.widget.ZoomScrollView;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.widget.adapter.ShowDrawableAdapter;

/**
 * Builds the flow view that presents the slides of a show.
 */
public class ShowFlowView {

    /**
     * Needs the activity's layout to hold both the scroller and the flow; the scroller, which
     * hosts the flow, is returned.
     */
    public static final View create(final ShowActivity activity) {

        final Show core = activity.core;

        final ZoomScrollView scroller = (ZoomScrollView) activity.findViewById(R.id.show_ui_flow_scroller);
        scroller.zoomToFit();

        final DrawableFlowView flow = (DrawableFlowView) activity.findViewById(R.id.show_ui_flow);
        int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        ShowDrawableAdapter adapter = ShowDrawableAdapter.createFlowViewAdapter(activity);
        flow.setAdapter(adapter);

        // The gap between slides equals the device's touch slop in pixels.
        flow.setDrawableSpacing(touchSlop);

        flow.setFrameDrawable(R.drawable.frame_gallery_thumb);

        // Zoom is limited to the range 0.25 to 1.
        flow.setMaximumZoom(1);
        flow.setMinimumZoom(0.25f);

        // The fits below may run before the flow has been laid out at the slides' size, which the
        // adapter learns from the document. The flow is fitted again once it is laid out with a
        // new slide width (a zoom alone keeps the slide width).
        flow.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // Starts at 0, so the first layout with a nonzero slide width triggers a fit.
            private int fittedWidth;

            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                    int oldTop, int oldRight, int oldBottom) {
                if (flow.getAdapter().getDrawableWidth() != fittedWidth) {
                    fittedWidth = flow.getAdapter().getDrawableWidth();
                    // Posted so zoomToFit runs after this layout callback returns rather than
                    // inside it.
                    flow.post(new Runnable() {

                        public void run() {
                            scroller.zoomToFit();
                        }
                    });
                }
            }
        });

        // Everything below runs from the flow's message queue, after create() has returned.
        flow.post(new Runnable() {

            public void run() {
                AsyncShowDoc docInfo = core.getDocument();
                // A document in a state above 2 is fitted at once; otherwise a listener waits for
                // the first such state.
                if (docInfo != null && docInfo.getState() > 2) {
                    scroller.zoomToFit();
                } else {
                    final StateChangeListener<Integer> listener = new StateChangeListener<Integer>() {
                        private boolean posted = false;

                        /**
                         * Zooms to fit only once, then removes this listener.
                         */
                        @Override
                        public void stateChanged(StateChangeEvent<Integer> event) {
                            // The posted flag stops further events that arrive before the removal
                            // runs from posting more fits.
                            if (!posted && event.getNewState() > 2) {
                                flow.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        scroller.zoomToFit();
                                    }
                                });
                                posted = true;
                                final StateChangeListener<Integer> thisListener = this;
                                // Removal is posted rather than done here, so the listener list is
                                // not changed while it is delivering this event.
                                flow.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        core.removeDocumentStateChangeListener(thisListener);
                                    }
                                });
                            }
                        }
                    };
                    // Registered through the core, so the listener sits on the current document
                    // and on any document opened before it removes itself.
                    core.addDocumentStateChangeListener(listener);
                }

                /* Scroll to show the page of the currently active slide. */
                flow.post(new Runnable() {

                    public void run() {
                        Rect drawableBounds = new Rect();
                        // Scrolls so the active slide's drawable bounds start at the scroller's
                        // top-left corner.
                        flow.getDrawableBounds(core.getActiveSlideIndex(), drawableBounds);
                        scroller.scrollTo(drawableBounds.left, drawableBounds.top);

                        // The visible-index listener is installed one post later, only after this
                        // scroll has been made.
                        flow.post(new Runnable() {

                            public void run() {
                                flow.setOnVisibleChangeListener(new DrawableFlowView.OnVisibleIndexChangeListener() {

                                    @Override
                                    public void onCenterVisibleIndexChange(int oldIndex, int newIndex,
                                            boolean programmatic) {
                                        // empty
                                    }

                                    @Override
                                    public void onFirstVisibleIndexChange(int oldIndex, int newIndex,
                                            boolean programmatic) {
                                        // Only user scrolls change the active slide, to the first
                                        // visible index; programmatic changes are ignored, as are
                                        // center and last index changes.
                                        if (!programmatic) {
                                            core.gotoSlide(newIndex);
                                        }
                                    }

                                    @Override
                                    public void onLastVisibleIndexChange(int oldIndex, int newIndex,
                                            boolean programmatic) {
                                        // empty
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
        return scroller;
    }

    public static final void remove(ShowActivity activity) {
        // Frees the adapter's contents; does nothing if the flow or its adapter is absent.
        DrawableFlowView flow = (DrawableFlowView) activity.findViewById(R.id.show_ui_flow);
        if (flow != null) {
            ShowDrawableAdapter adapter = flow.getAdapter();
            if (adapter != null) {
                adapter.clearAll();
            }
        }
    }
}
