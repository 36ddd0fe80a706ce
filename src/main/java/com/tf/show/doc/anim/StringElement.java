/*
 * getContent only returns the element's text content as DocElement holds it.
 */
package com.tf.show.doc.anim;

/**
 * An element whose content is text.
 */
public class StringElement extends DocElement {

	public StringElement(String name) {
		super(name);
	}

	public String getContent() {
		return getTextContent();
	}
}
