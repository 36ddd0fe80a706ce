package com.tf.spreadsheet.doc.func;

/**
 * Marks the classes that convert function arguments (their conversion masks are bit flags).
 */
public interface IParamConstants {
}
