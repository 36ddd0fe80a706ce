/*
 * Gives every external object a public clone that returns the shallow, field-by-field copy made by
 * Object.clone.
 */
package com.tf.show.doc.external;

/**
 * An object a slide refers to by id that lives outside the slide: a hyperlink, a sound, a movie
 * or an embedded OLE object.
 */
public abstract class ExternalObject implements Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This branch cannot be reached because the class implements Cloneable, so the checked
			// exception is turned into an error.
			throw new InternalError(e.toString());
		}
	}
}
