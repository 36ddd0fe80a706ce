/*
 * Reacts to active-slide changes by queuing the UI work through showActivity.post. Outside flow
 * mode, full-screen mode drives a pair of drawable slide views, and other modes ask the activity
 * to swap its slide view. The slide count is refreshed in every mode.
 */
package com.tf.thinkdroid.show;

import com.tf.thinkdroid.show.common.widget.DrawableSlideView;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;

class ActiveSlideChangeHandler
        implements StateChangeListener<Integer> {

    private final ShowActivity showActivity;

    ActiveSlideChangeHandler(final ShowActivity showActivity) {
        this.showActivity = showActivity;
    }

    @Override
    public void stateChanged(final StateChangeEvent<Integer> e) {

        showActivity.post(new Runnable() {
            @Override
            public void run() {
                // The indices are read inside the posted Runnable, when it runs, from the event
                // captured by this closure.
                int slideIndex = e.getNewState();

                if (!showActivity.flowMode) {
                    int oldSlideIndex = e.getOldState();
                    if (showActivity.isFullScreenMode()) {
                        // change active slideview
                        DrawableSlideView slideView;

                        // The old view gets the previous index and is redrawn before the main view
                        // changes, so the outgoing slide stays drawn while the new one changes in.
                        slideView = (DrawableSlideView) showActivity.findViewById(R.id.show_drawable_slide_oldview);
                        slideView.setOldSlideIndex(oldSlideIndex);
                        slideView.invalidate();

                        slideView = (DrawableSlideView) showActivity.findViewById(R.id.show_drawable_slide_view);
                        // True when moving forward, e.g. from 2 to 3; false when moving back or
                        // staying on the same index.
                        slideView.changeSlide(oldSlideIndex < slideIndex);
                    } else {
                        showActivity.changeActiveSlideView(oldSlideIndex, slideIndex, e.isTransition());
                    }
                }

                // change slide count
                showActivity.showSlideCount(slideIndex);
            }
        });
    }
}
