/*
 * Mutable width and height pair held as ints, with value equality; the getters widen to double.
 */
package com.tf.awt;

public class Dimension {

	public int width;
	public int height;

	public Dimension() {
	}

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public Dimension(Dimension d) {
		this(d.width, d.height);
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Dimension && ((Dimension) obj).width == width && ((Dimension) obj).height == height;
	}

	@Override
	public int hashCode() {
		// The hash is width times 31 plus height, so 1x0 and 0x31 both hash to 31, while equal
		// sizes always hash alike.
		return width * 31 + height;
	}

	@Override
	public String toString() {
		return getClass().getName() + "[width=" + width + ",height=" + height + "]";
	}
}
