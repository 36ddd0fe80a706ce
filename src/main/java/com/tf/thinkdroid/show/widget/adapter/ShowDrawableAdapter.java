package com.tf.thinkdroid.show.widget.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewConfiguration;

import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.graphics.drawable.TextDrawable;

import java.util.Vector;

/**
 * This is the base adapter class for supporting asynchronous rendering of slide(s). 
 */
public abstract class ShowDrawableAdapter {

    /** The listener list for event delegation. */
    private Vector<DrawableChangeEventListener> mListener = new Vector<DrawableChangeEventListener>();

    /**
     * Creates an {@link AsyncSlideDrawableAdapter} with a progress drawable fitting the adapter type.
     * Type 4 (slide show) uses an empty text drawable, the others show a loading message.
     */
    private static ShowDrawableAdapter createDrawableAdapter(ShowActivity activity, int adapterType, float scale, float paddingBottom, int range) {
        // paddingBottom is used as the text size of the loading message.
        Drawable drawable;

        if (adapterType == 4) {
            drawable = new TextDrawable(null);
        } else {
            TextDrawable textDrawable = new TextDrawable(activity.getResources(), R.string.show_msg_loading);
            textDrawable.setTextColor(Color.WHITE);
            textDrawable.setTextSize(paddingBottom);
            drawable = textDrawable;
        }

        return new AsyncSlideDrawableAdapter(activity, activity.getCore(), adapterType, scale, range, drawable);
    }

    /**
     * Creates the {@link AsyncSlideDrawableAdapter} specialized in the flow view.
     * @param activity the current activity instance.
     * @return flow view adapter instance
     */
    public static ShowDrawableAdapter createFlowViewAdapter(ShowActivity activity) {
        // Flow view renders at half scale with text twice the touch slop. Range -1 stops the
        // producer from trimming, so only releaseMemory, which keeps 2 slides on each side for
        // type 1, frees images.
        float scale = 0.5f;
        int paddingBottom = ViewConfiguration.get(activity).getScaledTouchSlop() * 2;
        return createDrawableAdapter(activity, 1, scale, paddingBottom, -1);
    }

    /**
     * Creates the {@link AsyncSlideDrawableAdapter} specialized in the slide show. 
     * @param activity the current activity instance
     * @return slide view adapter instance
     */
    public static ShowDrawableAdapter createSlideShowAdapter(ShowActivity activity) {
        // Slide show renders at 0.5 on tablets and 0.3 otherwise, with text four times the touch
        // slop. Type 4 and range -1 mean neither the producer nor releaseMemory trims this cache.
        float scale = activity.isTabletMode() ? 0.5f : 0.3f;
        int paddingBottom = ViewConfiguration.get(activity).getScaledTouchSlop() * 4;
        return createDrawableAdapter(activity, 4, scale, paddingBottom, -1);
    }

    /**
     * @param listener The listener object which listen the change event 
     */
    public void addDrawableEventListener(DrawableChangeEventListener listener) {
        // Vector synchronizes each add. A listener added twice is notified twice.
        mListener.add(listener);
    }

    /**
     * Clears all the drawable cached from the adapter.
     */
    abstract public void clearAll();

    /**
     * Gets the drawable located on {@code index} in list.
     * @param index The index in list
     * @return The drawable
     */
    abstract public Drawable getDrawable(int index);

    /**
     * Gets the number of the slides in current document.
     * @return the number of the slides in current document
     */
    abstract public int getDrawableCount();

    /**
     * Gets the listener list which listen the change event.
     * @return event listener list.
     */
    public Vector<DrawableChangeEventListener> getDrawableEventListenerList() {
        // This returns the live list, so changes made through it affect later dispatches.
        return mListener;
    }

    /**
     * Returns the height of the slide.
     * @return The height of the slide
     */
    abstract public int getDrawableHeight();

    /**
     * Gets the scale of the slide. The slide size can be different from the document because of 
     * two purpose, first is the limitation of memory, second is for display slide on the screen.
     * @return scale rate
     */
    abstract public float getDrawableScale();

    /**
     * Returns the width of the slide.
     * @return The width of the slide
     */
    abstract public int getDrawableWidth();

}
