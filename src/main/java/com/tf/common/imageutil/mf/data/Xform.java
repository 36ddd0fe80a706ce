/*
 * Immutable holder for the six coefficients of a world transform, read only through its getters.
 */
package com.tf.common.imageutil.mf.data;

/**
 * An affine world transform: x' = eM11*x + eM21*y + eDx, y' = eM12*x + eM22*y + eDy.
 */
public class Xform {

	/**
	 * Example: eM11 = 2, eM22 = 1, eDx = 5 and the rest 0 map (3, 4) to (11, 4).
	 */
	private final float eM11, eM12, eM21, eM22, eDx, eDy;

	public Xform(float eM11, float eM12, float eM21, float eM22, float eDx, float eDy) {
		this.eM11 = eM11;
		this.eM12 = eM12;
		this.eM21 = eM21;
		this.eM22 = eM22;
		this.eDx = eDx;
		this.eDy = eDy;
	}

	public float getEM11() {
		return eM11;
	}

	public float getEM12() {
		return eM12;
	}

	public float getEM21() {
		return eM21;
	}

	public float getEM22() {
		return eM22;
	}

	public float getEDx() {
		return eDx;
	}

	public float getEDy() {
		return eDy;
	}
}
