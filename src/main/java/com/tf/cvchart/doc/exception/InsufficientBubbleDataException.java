package com.tf.cvchart.doc.exception;

/**
 * Thrown when a bubble chart has too few series for its values and sizes.
 */
public class InsufficientBubbleDataException extends ChartException {
}
