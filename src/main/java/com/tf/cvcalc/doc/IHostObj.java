package com.tf.cvcalc.doc;

/**
 * An object hosted by a CVHostControlShape (an autofilter drop-down or a chart).
 */
public interface IHostObj extends Cloneable {

	Object clone();
}
