/*
 * Declares read access to an attribute set: counting, lookup and membership tests by name,
 * comparison with another set, copying, and listing of names.
 */
package com.tf.show.doc.text;

import java.util.Enumeration;

/**
 * A read-only set of attributes, each a name and a value. A name not defined locally is looked up
 * in the resolve parent.
 */
public interface AttributeSet {

	int getAttributeCount();

	boolean isDefined(Object attrName);

	boolean isEqual(AttributeSet attr);

	AttributeSet copyAttributes();

	Object getAttribute(Object key);

	Enumeration<?> getAttributeNames();

	boolean containsAttribute(Object name, Object value);

	AttributeSet getResolveParent();
}
