/*
 * Gives its subclasses a public clone that needs no exception handling.
 */
package com.tf.cvcalc.base.util;

/**
 * Base of the objects kept in the book's managers (fonts, formats, names, ranges ...); each one
 * copies itself by clone.
 */
public class CcObj implements Cloneable {

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// The class is Cloneable, so Object.clone does not throw here; the copy is shallow.
			throw new InternalError(e.toString());
		}
	}
}
