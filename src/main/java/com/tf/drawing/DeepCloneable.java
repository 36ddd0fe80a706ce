/*
 * Widens clone to public so that code copying property values can call it directly.
 */
package com.tf.drawing;

/**
 * A shape property value that is copied, not shared, when a format is copied.
 */
public interface DeepCloneable extends Cloneable {
    public Object clone();
}
