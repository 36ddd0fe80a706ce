/*
 * Callback that receives a DrawingModelEvent when a shape property changes.
 */
package com.tf.drawing;

import java.util.EventListener;

/**
 * Receives the property changes of a shape.
 */
public interface DrawingModelListener extends EventListener {
    public void propertyChanged(DrawingModelEvent event);
}
