package com.tf.cvcalc.doc;

/**
 * Sheet protection values.
 */
public interface IProtectValues {
}
