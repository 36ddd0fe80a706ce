package com.tf.cvchart.doc.exception;

/**
 * Thrown when a surface chart has too few series to make a surface.
 */
public class InsufficientSurfaceDataException extends ChartException {
}
