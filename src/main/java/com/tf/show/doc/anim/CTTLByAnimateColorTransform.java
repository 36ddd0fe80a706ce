/*
 * Holds a colour change as up to two child nodes, one RGB and one HSL, each read and written under
 * its own key.
 */
package com.tf.show.doc.anim;

/**
 * A colour change in RGB or HSL.
 */
public class CTTLByAnimateColorTransform extends DocElement {

	@Information("com.tf.show.doc.anim.CTTLByRgbColorTransform")
	private static final String RGB = "rgb";

	@Information("com.tf.show.doc.anim.CTTLByHslColorTransform")
	private static final String HSL = "hsl";

	public CTTLByAnimateColorTransform(String name) {
		super(name);
	}

	/**
	 * Casts the rgb child to CTTLByRgbColorTransform; a child of another type under that key makes
	 * this throw ClassCastException.
	 */
	public CTTLByRgbColorTransform getRGB() {
		return (CTTLByRgbColorTransform) getChildNode(RGB);
	}

	public void setRGB(CTTLByRgbColorTransform value) {
		setChildNode(RGB, value);
	}

	public CTTLByHslColorTransform getHSL() {
		return (CTTLByHslColorTransform) getChildNode(HSL);
	}

	public void setHSL(CTTLByHslColorTransform value) {
		setChildNode(HSL, value);
	}
}
