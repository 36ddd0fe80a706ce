package com.tf.drawing;

import java.util.EventListener;

/**
 * A listener for listening changed shape list.
 *
 */
public interface ShapeListChangeListener extends EventListener {

    /**
     * A method for listening shape list event.
     * @param event
     */
    public void listChanged(ShapeListChangeEvent event);
}
