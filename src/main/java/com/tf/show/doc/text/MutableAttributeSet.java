/*
 * Adds the changing operations to AttributeSet: adding or removing single attributes or whole
 * sets, and setting the resolve parent.
 */
package com.tf.show.doc.text;

/**
 * An attribute set that can be changed.
 */
public interface MutableAttributeSet extends AttributeSet {

	void addAttribute(Object name, Object value);

	void addAttributes(AttributeSet attributes);

	void removeAttribute(Object name);

	void removeAttributes(AttributeSet attributes);

	void setResolveParent(AttributeSet parent);
}
