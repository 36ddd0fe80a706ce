package com.tf.thinkdroid.show.widget.adapter;

import java.util.EventObject;

/**
 * A event object represents drawable changes.
 */
public class DrawableChangeEvent extends EventObject {

    /** The type of event */
    protected int mEventType;

    /** The slide index */
    protected int mSlideIndex;

    /**
     * Construct this object with common information. This information contains event type and the index of slide. 
     * @param source The object on which the event initially occurred
     * @param eventType The type of event
     * @param slideIndex The slide index
     */
    public DrawableChangeEvent(Object source, int eventType, int slideIndex) {
        // Event types mirror those fired by the adapter: 1 for a rendered slide, 2 for a count
        // change and 3 for a size change.
        super(source);
        mEventType = eventType;
        // The slide index is -1 when the event is not tied to a single slide.
        mSlideIndex = slideIndex;
    }
    
    /**
     * Gets the type of event.
     * @return the type of event
     */
    public int getEventType() {
        return mEventType;
    }

    /**
     * Gets the slide index
     * @return the slide index
     */
    public int getSlideIndex() {
        return mSlideIndex;
    }
}
