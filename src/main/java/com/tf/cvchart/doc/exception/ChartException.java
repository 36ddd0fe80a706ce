package com.tf.cvchart.doc.exception;

/**
 * Thrown when a chart cannot be drawn from its data.
 */
public class ChartException extends Exception {
}
