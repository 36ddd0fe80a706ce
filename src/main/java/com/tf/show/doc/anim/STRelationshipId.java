/*
 * Wraps the id string as a value object. Equality and the hash code both come from the string,
 * with case counting, so equal ids work as map keys, and toString gives back the bare id.
 */
package com.tf.show.doc.anim;

/**
 * A relationship id (r:id) of the part.
 */
public class STRelationshipId {

	private final String value;

	public STRelationshipId(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof STRelationshipId && value.equals(((STRelationshipId) obj).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
