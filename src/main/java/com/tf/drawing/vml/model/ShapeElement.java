package com.tf.drawing.vml.model;

/**
 * This interface represents elements of a shape that can be written as VML.
 */
public interface ShapeElement
{
    /**
     * Returns the element's VML markup. The implementations here return null when there is nothing
     * to write.
     */
    public String toVml();
}
