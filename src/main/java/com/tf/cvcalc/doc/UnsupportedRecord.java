package com.tf.cvcalc.doc;

/**
 * Marks a reader that skips the BIFF records the model does not keep.
 */
public interface UnsupportedRecord {
}
