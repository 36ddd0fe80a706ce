/*
 * Stores four margin values and four matching type codes, indexed top, bottom, left, right, with
 * Integer.MIN_VALUE marking a side that was never set. Value getters turn that marker into 0,
 * while type getters return it unchanged. equals compares the raw arrays, so an unset side and a
 * side set to 0 are not equal even though both read as 0.
 */
package com.tf.write.model.struct;

import java.util.Arrays;

/**
 * Structure of Margins
 *
 * Margins are
 * <pre>
 *        (Top)
 *         +++++++++++++++++++++++
 *         +                     +
 *   (Left)+                     +(Right)
 *         +                     +
 *         +                     +
 *         +++++++++++++++++++++++
 *           (Bottom)
 * </pre>
 */
public class Margins {

	public Margins() {
	}

	/*
	 * top, bottom, left, right
	 */
	private int[] margins = { Integer.MIN_VALUE, Integer.MIN_VALUE,
			Integer.MIN_VALUE, Integer.MIN_VALUE };

	/*
	 * top, bottom, left, right
	 */
	private int[] types = { Integer.MIN_VALUE, Integer.MIN_VALUE,
			Integer.MIN_VALUE, Integer.MIN_VALUE };

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (this.getClass() == other.getClass()) {
			Margins that = (Margins) other;
			if (Arrays.equals(this.margins, that.margins)
					&& Arrays.equals(this.types, that.types))
				return true;
		}
		return false;
	}

	public int getBottom() {
		// For example, a fresh Margins gives 0 from getBottom() but Integer.MIN_VALUE from
		// getBottomType().
		return margins[1] != Integer.MIN_VALUE ? margins[1] : 0;
	}

	public int getBottomType() {
		return types[1];
	}

	public int getLeft() {
		return margins[2] != Integer.MIN_VALUE ? margins[2] : 0;
	}

	public int getLeftType() {
		return types[2];
	}

	public int getRight() {
		return margins[3] != Integer.MIN_VALUE ? margins[3] : 0;
	}

	public int getRightType() {
		return types[3];
	}

	public int getTop() {
		return margins[0] != Integer.MIN_VALUE ? margins[0] : 0;
	}

	public int getTopType() {
		return types[0];
	}

	/**
	 *
	 * @param margin :
	 *            bottom margin value
	 */
	public void setBottom(int margin) {
		margins[1] = margin;
	}

	public void setBottomType(int type) {
		types[1] = type;
	}

	public void setLeft(int margin) {
		margins[2] = margin;
	}

	public void setLeftType(int type) {
		types[2] = type;
	}

	public void setRight(int margin) {
		margins[3] = margin;
	}

	public void setRightType(int type) {
		types[3] = type;
	}

	public void setTop(int margin) {
		margins[0] = margin;
	}

	public void setTopType(int type) {
		types[0] = type;
	}

	/**
	 * Lists the sides in top, left, bottom, right order, which differs from the array order; each
	 * value prints with its type in parentheses, e.g. top=0(-2147483648) when that side is unset.
	 */
	public String toString() {
		return String.format("[Margins : top=%d(%d), left=%d(%d), bottom=%d(%d), right=%d(%d)]",
				getTop(), getTopType(),
				getLeft(), getLeftType(),
				getBottom(), getBottomType(),
				getRight(), getRightType());
	}

}
