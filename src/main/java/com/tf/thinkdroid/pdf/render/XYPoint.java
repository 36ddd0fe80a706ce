/*
 * A mutable integer point with value equality, so scroll positions compare by their coordinates.
 * hashCode agrees with equals.
 */
package com.tf.thinkdroid.pdf.render;

/**
 * An integer point.
 */
public class XYPoint {
	public int x;
	public int y;

	public XYPoint() {
	}

	public XYPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public XYPoint(XYPoint p) {
		x = p.x;
		y = p.y;
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public boolean equals(Object o) {
		return o instanceof XYPoint && ((XYPoint) o).x == x && ((XYPoint) o).y == y;
	}

	public int hashCode() {
		return x * 31 + y;
	}
}
