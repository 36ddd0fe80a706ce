/*
 * Mutable top, left, bottom and right margins with value equality; clone builds a new Insets from
 * the four fields instead of calling Object.clone.
 */
package com.tf.awt;

public class Insets implements Cloneable {

	public int top;
	public int left;
	public int bottom;
	public int right;

	public Insets(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Insets))
			return false;
		Insets i = (Insets) obj;
		return top == i.top && left == i.left && bottom == i.bottom && right == i.right;
	}

	@Override
	public int hashCode() {
		// The fields are folded in the order top, left, bottom, right, times 31 at each step,
		// which keeps the hash consistent with equals.
		return ((top * 31 + left) * 31 + bottom) * 31 + right;
	}

	@Override
	public Object clone() {
		return new Insets(top, left, bottom, right);
	}

	@Override
	public String toString() {
		return getClass().getName() + "[top=" + top + ",left=" + left + ",bottom=" + bottom + ",right=" + right + "]";
	}
}
