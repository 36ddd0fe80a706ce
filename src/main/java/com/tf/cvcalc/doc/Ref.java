/*
 * Declares an empty abstract base whose subclasses must implement IRange.
 */
package com.tf.cvcalc.doc;

public abstract class Ref implements IRange {
}
