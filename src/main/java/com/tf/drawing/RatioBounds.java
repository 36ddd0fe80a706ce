package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class RatioBounds {

	/**
	 * Covers the whole box. It is shared and can be changed through its setters, so callers must
	 * not change it.
	 */
	public static final RatioBounds DEFAULT = new RatioBounds(0, 0, 1, 1);
	
	private double left;

	private double top;

	private double right;

	private double bottom;
	
	/**
	 * All zeros, which maps to an empty rectangle at the origin of the bounds.
	 */
	public RatioBounds() {
		this(0, 0, 0, 0);
	}

	public RatioBounds(double left, double top, double right, double bottom) {
		setLeft(left);
		setTop(top);
		setRight(right);
		setBottom(bottom);
	}

	/**
	 * Maps fractional edges onto the bounds. For example, bounds (10, 20, 100, 50) with ratios
	 * (0.25, 0, 0.75, 1) give x from 35 to 85 and y from 20 to 70, so the result is (35, 20, 50,
	 * 50).
	 */
	public Rectangle mapBounds(Rectangle2D bounds) {
		double x0 = bounds.getX() + bounds.getWidth() * left;
		double y0 = bounds.getY() + bounds.getHeight() * top;
		double x1 = bounds.getX() + bounds.getWidth() * right;
		double y1 = bounds.getY() + bounds.getHeight() * bottom;
		int rx = (int) Math.round(x0);
		int ry = (int) Math.round(y0);
		// The size is the rounded span, not the difference of the rounded edges.
		int width = (int) Math.round(x1 - x0);
		int height = (int) Math.round(y1 - y0);
		Rectangle result = new Rectangle(rx, ry, width, height);
		// A right ratio below left, or bottom below top, gives a negative size. The rectangle is
		// flipped so width and height are never negative.
		if (result.width < 0) {
			result.x += result.width;
			result.width = -result.width;
		}
		if (result.height < 0) {
			result.y += result.height;
			result.height = -result.height;
		}
		return result;
	}

	/**
	 * Gets the bottom.
	 * @return Returns a double
	 */
	public double getBottom() {
		return bottom;
	}

	/**
	 * Sets the bottom.
	 * @param bottom The bottom to set
	 */
	public void setBottom(double bottom) {
		this.bottom = bottom;
	}

	/**
	 * Gets the left.
	 * @return Returns a double
	 */
	public double getLeft() {
		return left;
	}

	/**
	 * Sets the left.
	 * @param left The left to set
	 */
	public void setLeft(double left) {
		this.left = left;
	}

	/**
	 * Gets the right.
	 * @return Returns a double
	 */
	public double getRight() {
		return right;
	}

	/**
	 * Sets the right.
	 * @param right The right to set
	 */
	public void setRight(double right) {
		this.right = right;
	}

	/**
	 * Gets the top.
	 * @return Returns a double
	 */
	public double getTop() {
		return top;
	}

	/**
	 * Sets the top.
	 * @param top The top to set
	 */
	public void setTop(double top) {
		this.top = top;
	}
	
	public String toString() {
		return "[ Left: "+left+" Top : "+top +" Right : "+right+" Bottom : "+bottom+" ]";
	}
	
	public Object clone(){
		return new RatioBounds(left, top, right, bottom);
	}
	
	public boolean equals(Object other) {
		if (other instanceof RatioBounds) {
			RatioBounds objRatioBounds = (RatioBounds) other;
			// Exact double comparison: NaN never matches, and 0.0 equals -0.0.
			return (left == objRatioBounds.left 
					&& right == objRatioBounds.right 
					&& top == objRatioBounds.top && bottom == objRatioBounds.bottom);
		}
		return false;
	}
	
}
