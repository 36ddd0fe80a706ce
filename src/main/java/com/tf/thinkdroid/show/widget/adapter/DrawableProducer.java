package com.tf.thinkdroid.show.widget.adapter;

import android.graphics.drawable.Drawable;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.common.concurrent.AsyncDataProvider;

/**
 * This renders slides for the async provider.
 */
class DrawableProducer implements AsyncDataProvider.Producer<Drawable> {

    private final AsyncSlideDrawableAdapter asyncSlideDrawableAdapter;

    DrawableProducer(AsyncSlideDrawableAdapter asyncSlideDrawableAdapter) {
        this.asyncSlideDrawableAdapter = asyncSlideDrawableAdapter;
    }

    /**
     * Produce an image of the slide.
     * 
     * @param slideId
     *            the id of the slide whose image is requested
     * @return the image, or null if there is no such slide
     */
    @Override
    public Drawable produce(int slideId) {
        // Rendering uses the slide size current at render time, not the size when the request was
        // made. A slide that no longer exists yields null.
        Drawable drawable = null;
        // create an image here
        Slide slide = asyncSlideDrawableAdapter.getDocument().findSlideById(slideId);
        if (slide != null) {
            drawable = asyncSlideDrawableAdapter.createSlideDrawableAsBitmap(slide, asyncSlideDrawableAdapter.mSlideWidth, asyncSlideDrawableAdapter.mSlideHeight);
            int documentIndex = asyncSlideDrawableAdapter.getDocument().convertSlideIdToIndex(slideId);
            // After each render, the cache is trimmed around that slide by the adapter's range. A
            // range of -1 keeps everything.
            asyncSlideDrawableAdapter.checkDrawableCount(documentIndex, asyncSlideDrawableAdapter.mRange);
        }
        return drawable;
    }
}
