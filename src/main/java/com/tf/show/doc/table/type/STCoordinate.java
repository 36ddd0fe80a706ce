/*
 * An immutable long with value semantics. equals compares the raw long, and hashCode folds the
 * high and low 32 bits together as Long.hashCode does, so equal values always hash alike.
 */
package com.tf.show.doc.table.type;

/**
 * A coordinate or length of the table model, in twips.
 */
public class STCoordinate implements Cloneable {

	private final long value;

	private STCoordinate(long value) {
		this.value = value;
	}

	public static STCoordinate valueOf(long value) {
		return new STCoordinate(value);
	}

	/**
	 * The primitive is boxed to a new or cached Long on each call.
	 */
	public Long getValue() {
		return value;
	}

	public STCoordinate copy() {
		return new STCoordinate(value);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof STCoordinate && ((STCoordinate) obj).value == value;
	}

	@Override
	public int hashCode() {
		return (int) (value ^ (value >>> 32));
	}

	@Override
	public String toString() {
		return Long.toString(value);
	}
}
