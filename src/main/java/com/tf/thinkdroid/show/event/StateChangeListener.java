package com.tf.thinkdroid.show.event;

import java.util.EventListener;

/**
 * 
 * the listener intrerface for receiving the StateChangeEvent
 *
 * @param <T>
 */

public interface StateChangeListener<T> extends EventListener {
    /**
     * the callbac method when state changed.
     * @param event
     */
    public void stateChanged(final StateChangeEvent<T> event);

}
