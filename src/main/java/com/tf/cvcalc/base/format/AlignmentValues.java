package com.tf.cvcalc.base.format;

/**
 * Cell alignment values.
 */
public interface AlignmentValues {
}
