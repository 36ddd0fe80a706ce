/*
 * Abstract base for ImmutableRangeFactory implementations that adds no members of its own.
 */
package com.tf.cvcalc.doc;

public abstract class AbstractImmutableRangeFactory implements ImmutableRangeFactory{

}
