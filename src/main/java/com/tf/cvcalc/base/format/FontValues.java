package com.tf.cvcalc.base.format;

/**
 * Font values (effects, underline).
 */
public interface FontValues {
}
