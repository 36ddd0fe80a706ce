package com.tf.cvcalc.base.format;

/**
 * Cell border line values.
 */
public interface LineBorderValues {
}
