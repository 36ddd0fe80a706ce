package com.tf.cvcalc.doc;

/**
 * Told when an object (a comment, a hyperlink) is added to or removed from a sheet.
 */
public interface IAddRemoveListener {
	public void objectAdded(Object obj);

	public void objectRemoved(Object obj);
}
