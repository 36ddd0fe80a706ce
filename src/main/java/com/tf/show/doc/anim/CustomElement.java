/*
 * Passes its tag to DocElement, and setObject attaches the model object through setCustomObject;
 * setObject takes any Object, and T does not constrain it.
 */
package com.tf.show.doc.anim;

/**
 * An element that carries an object of the drawing model (such as a colour) as its custom object
 * instead of children.
 */
public class CustomElement<T> extends DocElement {

	public CustomElement(String name) {
		super(name);
	}

	/**
	 * Sets the object the reader made for this element.
	 */
	public void setObject(Object object) {
		setCustomObject(object);
	}
}
