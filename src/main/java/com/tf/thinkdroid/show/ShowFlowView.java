package com.tf.thinkdroid.show;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewConfiguration;

import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.common.graphics.drawable.TextDrawable;
import com.tf.thinkdroid.show.common.widget.DrawableFlowView;
import com.tf.thinkdroid.show.common.widget.ZoomScrollView;
import com.tf.thinkdroid.show.common.widget.adapter.AsyncDrawableAdapter;
import com.tf.thinkdroid.show.common.widget.adapter.DrawableAdapter;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.widget.SlideDrawableAdapter;

/**
 * Builds the flow view that presents the slides of a show.
 */
public class ShowFlowView {

    /**
     * Wires the flow view to core and returns the enclosing scroller. Work that needs layout or
     * the loaded document is deferred with post().
     */
    public static final View create(final ShowActivity activity) {

        final Show core = activity.core;

        final ZoomScrollView scroller = (ZoomScrollView) activity.findViewById(R.id.show_ui_flow_scroller);
        scroller.zoomToFit();

        final DrawableFlowView flow = (DrawableFlowView) activity.findViewById(R.id.show_ui_flow);
        SlideDrawableAdapter slideAdapter = new SlideDrawableAdapter(activity, core, 0.5f);
        /* Use a text drawable on the clear canvas to reflect that activity.core is being loaded */
        TextDrawable startupDrawable = new TextDrawable(activity.getResources(), R.string.show_msg_loading);
        startupDrawable.setTextColor(0xFFFFFFFF);
        int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        // Text size and spacing follow the touch slop and so scale with screen density; a slop of
        // 16 px gives 32 px text.
        startupDrawable.setTextSize(touchSlop * 2);
        /* Wrap the SlideDrawableAdapter and give the text drawable as a startup message. */
        DrawableAdapter adapter = new AsyncDrawableAdapter(slideAdapter, startupDrawable);
        flow.setAdapter(adapter);

        flow.setDrawableSpacing(touchSlop);

        flow.setFrameDrawable(R.drawable.frame_gallery_thumb);

        flow.setMaximumZoom(1);
        flow.setMinimumZoom(0.25f);

        flow.post(new Runnable() {

            public void run() {
                AsyncShowDoc docInfo = core.getDocument();
                // A state above 2 fits the zoom right away. Otherwise a listener waits for the
                // first such state.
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
                            if (!posted && event.getNewState() > 2) {
                                // The fit and the removal are both posted, so the listener lists
                                // are not modified from inside this callback.
                                flow.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        scroller.zoomToFit();
                                    }
                                });
                                // Guards against a second qualifying event arriving before the
                                // posted removal has run.
                                posted = true;
                                final StateChangeListener<Integer> thisListener = this;
                                flow.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        core.removeDocumentStateChangeListener(thisListener);
                                    }
                                });
                            }
                        }
                    };
                    core.addDocumentStateChangeListener(listener);
                }

                /* Scroll to show the page of the currently active slide. */
                flow.post(new Runnable() {

                    public void run() {
                        Rect drawableBounds = new Rect();
                        // Scrolls so the active slide's drawable is at the top-left of the
                        // scroller.
                        flow.getDrawableBounds(core.getActiveSlideIndex(), drawableBounds);
                        scroller.scrollTo(drawableBounds.left, drawableBounds.top);

                        // Installed one message after the initial scroll, so that scroll does not
                        // reach core.gotoSlide through this listener.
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
                                        // Programmatic changes are ignored, so only user scrolling
                                        // changes the active slide.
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

    /**
     * Releases the adapter. A missing flow view or adapter is skipped.
     */
    public static final void remove(ShowActivity activity) {
        DrawableFlowView flow = (DrawableFlowView) activity.findViewById(R.id.show_ui_flow);
        if (flow != null) {
            DrawableAdapter adapter = flow.getAdapter();
            if (adapter != null) {
                adapter.destroy();
            }
        }
    }
}
