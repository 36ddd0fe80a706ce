package com.tf.thinkdroid.show.widget.adapter;

import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.show.ShowAndroidMemoryManager;
import com.tf.thinkdroid.show.common.concurrent.AsyncDataProvider;

/**
 * This receives rendered slide drawables from the async provider and stores them in the adapter's
 * cache.
 */
class DrawableConsumer implements AsyncDataProvider.Consumer<Drawable> {

    private final AsyncSlideDrawableAdapter asyncSlideDrawableAdapter;

    DrawableConsumer(AsyncSlideDrawableAdapter asyncSlideDrawableAdapter) {
        this.asyncSlideDrawableAdapter = asyncSlideDrawableAdapter;
    }

    /**
     * Stores the produced drawable, notifies the listeners and recycles the replaced drawable.
     * 
     * @param slideId
     *            the slide id the consumer get the result for
     * @param result
     *            the result
     */
    @Override
    public void consume(int slideId, Drawable result) {
        try {
            // The previous drawable is fetched before it is overwritten, so it can be recycled
            // after listeners have switched to the new one.
            Drawable drawableToReplace = asyncSlideDrawableAdapter.mAsyncHelper.getData(slideId);
            asyncSlideDrawableAdapter.mAsyncHelper.putData(slideId, result);
            int documentIndex = asyncSlideDrawableAdapter.getDocument().convertSlideIdToIndex(slideId);
            asyncSlideDrawableAdapter.fireDrawableChangeEvent(1, documentIndex);
            ShowAndroidMemoryManager.recycleBitmapFromDrawable(slideId, drawableToReplace);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when exception occurs in the producer. Does nothing.
     * 
     * @param position
     *            the position
     * @param t
     *            throwable
     */
    @Override
    public void handleException(int position, Throwable t) {
    }

}
