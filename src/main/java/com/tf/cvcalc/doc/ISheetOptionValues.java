package com.tf.cvcalc.doc;

/**
 * Sheet option values.
 */
public interface ISheetOptionValues {
}
