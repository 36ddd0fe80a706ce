/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.tf.write.model.util;

public class FontMan {
}
