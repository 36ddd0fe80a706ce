/*
 * Abstract point with double coordinates and two nested forms of storage, Float and Double. equals
 * and hashCode work through getX and getY, so a Float and a Double at the same place are equal.
 */
package com.tf.awt.geom;

public abstract class Point2D {

	public static class Float extends Point2D {

		public float x;
		public float y;

		public Float() {
		}

		public Float(float x, float y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public double getX() {
			return x;
		}

		@Override
		public double getY() {
			return y;
		}

		@Override
		public void setLocation(double x, double y) {
			// The coordinates are narrowed to float, so after setLocation(0.1, 0) getX returns the
			// float nearest 0.1, not 0.1 itself.
			this.x = (float) x;
			this.y = (float) y;
		}
	}

	public static class Double extends Point2D {

		public double x;
		public double y;

		public Double() {
		}

		public Double(double x, double y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public double getX() {
			return x;
		}

		@Override
		public double getY() {
			return y;
		}

		@Override
		public void setLocation(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}

	public abstract double getX();

	public abstract double getY();

	public abstract void setLocation(double x, double y);

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Point2D && ((Point2D) obj).getX() == getX() && ((Point2D) obj).getY() == getY();
	}

	@Override
	public int hashCode() {
		// java.lang.Double is written out in full because the nested class Double hides it inside
		// Point2D.
		long bits = java.lang.Double.doubleToLongBits(getX()) * 31 + java.lang.Double.doubleToLongBits(getY());
		return (int) (bits ^ (bits >>> 32));
	}
}
