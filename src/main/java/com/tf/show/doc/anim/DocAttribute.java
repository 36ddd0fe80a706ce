/*
 * Holds a named node with an optional value of any type. clone copies the value through
 * cloneObject. equals combines DocNode's own equality with a value comparison that treats two
 * nulls as equal.
 */
package com.tf.show.doc.anim;

import com.tf.base.Fragile;

public class DocAttribute extends DocNode implements Fragile {

	private Object value;

	public DocAttribute(String name) {
		this(name, null);
	}

	public DocAttribute(String name, Object value) {
		super(name);
		this.value = value;
	}

	@Override
	public Object clone() {
		DocAttribute clone = (DocAttribute) super.clone();
		clone.value = cloneObject(value);
		return clone;
	}

	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		if (obj instanceof DocAttribute) {
			DocAttribute attr = (DocAttribute) obj;
			equals = super.equals(attr)
					&& (value == null ? attr.value == null : value
							.equals(attr.value));
		}
		return equals;
	}

	/**
	 * @return the value
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * A null value prints as the text null, so DocAttribute("x") gives x="null".
	 */
	public String toString() {
		return name + "=" + "\"" + value + "\"";
	}

}
