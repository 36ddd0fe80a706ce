/*
 * Mutable integer rectangle given by its top left corner and its size, with value equality. The
 * tests treat a width or height of zero or less as empty. intersection, union and add find corner
 * extremes with min and max and turn them back into a size. Everything changes the rectangle in
 * place except intersection, union and getBounds, which return new rectangles.
 */
package com.tf.awt;

public class Rectangle implements Cloneable {

	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rectangle(int width, int height) {
		this(0, 0, width, height);
	}

	public Rectangle(Rectangle r) {
		this(r.x, r.y, r.width, r.height);
	}

	public Rectangle(Point p) {
		this(p.x, p.y, 0, 0);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setBounds(Rectangle r) {
		setBounds(r.x, r.y, r.width, r.height);
	}

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setLocation(Point p) {
		setLocation(p.x, p.y);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setSize(Dimension d) {
		setSize(d.width, d.height);
	}

	public void translate(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public boolean isEmpty() {
		// Through this check a zero-width rectangle holds no point and meets nothing in contains
		// and intersects.
		return width <= 0 || height <= 0;
	}

	public boolean contains(int px, int py) {
		// The right and bottom edges are exclusive: (0,0,10,10) contains (9,9) but not (10,10).
		return width > 0 && height > 0 && px >= x && py >= y && px < x + width && py < y + height;
	}

	public boolean contains(Point p) {
		return contains(p.x, p.y);
	}

	public boolean contains(Rectangle r) {
		return !isEmpty() && !r.isEmpty() && r.x >= x && r.y >= y && r.x + r.width <= x + width
				&& r.y + r.height <= y + height;
	}

	public boolean intersects(Rectangle r) {
		// Rectangles whose edges only touch do not intersect: (0,0,10,10) against (10,0,5,5) gives
		// false because 10 < 10 fails.
		return !isEmpty() && !r.isEmpty() && r.x < x + width && r.y < y + height && r.x + r.width > x
				&& r.y + r.height > y;
	}

	public boolean intersects(double rx, double ry, double rw, double rh) {
		return !isEmpty() && rw > 0 && rh > 0 && rx < x + width && ry < y + height && rx + rw > x && ry + rh > y;
	}

	public Rectangle intersection(Rectangle r) {
		int x1 = Math.max(x, r.x), y1 = Math.max(y, r.y);
		int x2 = Math.min(x + width, r.x + r.width), y2 = Math.min(y + height, r.y + r.height);
		// Disjoint inputs give a negative size: (0,0,5,5) with (10,10,5,5) gives x1=10 and x2=5,
		// so width -5, which isEmpty reports as empty.
		return new Rectangle(x1, y1, x2 - x1, y2 - y1);
	}

	public Rectangle union(Rectangle r) {
		int x1 = Math.min(x, r.x), y1 = Math.min(y, r.y);
		int x2 = Math.max(x + width, r.x + r.width), y2 = Math.max(y + height, r.y + r.height);
		// Empty rectangles are not skipped here; their corners still stretch the bounds.
		return new Rectangle(x1, y1, x2 - x1, y2 - y1);
	}

	public void add(int px, int py) {
		int x1 = Math.min(x, px), y1 = Math.min(y, py);
		// The point is taken as a corner, so adding (20,5) to (0,0,10,10) gives (0,0,20,10).
		int x2 = Math.max(x + width, px), y2 = Math.max(y + height, py);
		setBounds(x1, y1, x2 - x1, y2 - y1);
	}

	public void add(Point p) {
		add(p.x, p.y);
	}

	public void add(Rectangle r) {
		setBounds(union(r));
	}

	public void grow(int h, int v) {
		x -= h;
		y -= v;
		// Each side moves out by h or v, so the width grows by twice h; negative values shrink the
		// rectangle.
		width += 2 * h;
		height += 2 * v;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Rectangle))
			return false;
		Rectangle r = (Rectangle) obj;
		return x == r.x && y == r.y && width == r.width && height == r.height;
	}

	@Override
	public int hashCode() {
		return ((x * 31 + y) * 31 + width) * 31 + height;
	}

	@Override
	public Object clone() {
		return new Rectangle(this);
	}

	@Override
	public String toString() {
		return getClass().getName() + "[x=" + x + ",y=" + y + ",width=" + width + ",height=" + height + "]";
	}
}
