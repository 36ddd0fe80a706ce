/*
 * Carries only a name and declares no attributes, children or accessors of its own.
 */
package com.tf.show.doc.anim;

/**
 * An element with no content (a target such as the slide background, or a transition without options).
 */
public class CTEmpty extends DocElement {

	public CTEmpty(String name) {
		super(name);
	}
}
