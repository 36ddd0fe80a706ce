/*
 * Unchecked, so callers need not declare it; it only wraps a cause.
 */
package com.tf.show.doc.anim;

/**
 * A change that the element tree does not allow.
 */
public class DocException extends RuntimeException {

	public DocException(Throwable cause) {
		super(cause);
	}
}
