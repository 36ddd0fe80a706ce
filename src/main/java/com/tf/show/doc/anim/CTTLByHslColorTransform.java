/*
 * Stores a hue, saturation and lightness change as three attributes: hue as an Integer, and
 * saturation and lightness as AnimPercentage values.
 */
package com.tf.show.doc.anim;

/**
 * A change of hue, saturation and lightness.
 */
public class CTTLByHslColorTransform extends DocElement {

	/**
	 * Hue is a bare Integer while the other two are AnimPercentage, so one cannot be passed in
	 * place of the other; the getters cast and would throw ClassCastException.
	 */
	@Information("java.lang.Integer")
	private static final String H = "h";

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String S = "s";

	@Information("com.tf.show.doc.anim.AnimPercentage")
	private static final String L = "l";

	public CTTLByHslColorTransform(String name) {
		super(name);
	}

	public Integer getHue() {
		return (Integer) getAttributeValue(H);
	}

	public void setHue(Integer value) {
		setAttributeValue(H, value);
	}

	public AnimPercentage getSaturation() {
		return (AnimPercentage) getAttributeValue(S);
	}

	public void setSaturation(AnimPercentage value) {
		setAttributeValue(S, value);
	}

	public AnimPercentage getLightness() {
		return (AnimPercentage) getAttributeValue(L);
	}

	public void setLightness(AnimPercentage value) {
		setAttributeValue(L, value);
	}
}
