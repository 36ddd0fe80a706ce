package com.tf.cvcalc.doc;

/**
 * Conditional format constants.
 */
public interface CFConstants {
}
