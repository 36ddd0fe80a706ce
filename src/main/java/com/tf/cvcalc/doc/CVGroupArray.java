/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.tf.cvcalc.doc;

public class CVGroupArray {
}
