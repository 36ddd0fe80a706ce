/*
 * A class with no fields or methods of its own.
 */
package com.tf.cvcalc.base.util;

public class FractionParser {
}
