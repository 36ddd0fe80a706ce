package com.tf.drawing;

/**
 * Constants shared by the drawing filters.
 */
public interface DrawingConstant {
}
