/*
 * Records one color transform as a DrawingMLNamedObject that pairs a fixed name string with the
 * value passed in. Every setter builds a new pair and overwrites the single object field, so after
 * several calls only the last one is kept. Many setters take the same value type, so the name
 * string is the only way a reader of getObject can tell which setter produced the pair.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGColorTransform extends DrawingMLObject {

	/**
	 * multiple Choice
	 */
	private DrawingMLNamedObject object = null;

	public DrawingMLEGColorTransform() {
	}

	/**
	 * Returns the pair from the latest setter call, or null if none has run; the name tells which
	 * setter made it, for example "lumMod" after setLumMod.
	 */
	public DrawingMLNamedObject getObject() {
		return object;
	}

	public void setTint(DrawingMLCTPositiveFixedPercentage tint) {
		// A null tint still produces a pair named "tint", so getObject turns non-null even when
		// the value passed is null.
		DrawingMLNamedObject named = new DrawingMLNamedObject("tint", tint);
		this.object = named;
	}

	public void setShade(DrawingMLCTPositiveFixedPercentage shade) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("shade", shade);
		this.object = named;

	}

	public void setComp(DrawingMLCTComplementTransform comp) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("comp", comp);
		this.object = named;
	}

	public void setInv(DrawingMLCTInverseTransform inv) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("inv", inv);
		this.object = named;
	}

	public void setGray(DrawingMLCTGrayscaleTransform gray) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("gray", gray);
		this.object = named;
	}

	/**
	 * tint, shade and alpha all take DrawingMLCTPositiveFixedPercentage, so only their name
	 * strings keep them apart.
	 */
	public void setAlpha(DrawingMLCTPositiveFixedPercentage alpha) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("alpha", alpha);
		this.object = named;
	}

	/**
	 * alphaOff is the only setter here taking DrawingMLCTFixedPercentage.
	 */
	public void setAlphaOff(DrawingMLCTFixedPercentage alphaOff) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("alphaOff", alphaOff);
		this.object = named;
	}

	/**
	 * alphaMod and hueMod share DrawingMLCTPositivePercentage and differ only in their name
	 * strings.
	 */
	public void setAlphaMod(DrawingMLCTPositivePercentage alphaMod) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("alphaMod", alphaMod);
		this.object = named;
	}

	public void setHue(DrawingMLCTPositiveFixedAngle hue) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("hue", hue);
		this.object = named;
	}

	/**
	 * hueOff takes DrawingMLCTAngle while hue takes DrawingMLCTPositiveFixedAngle, so these two
	 * differ by type as well as by name.
	 */
	public void setHueOff(DrawingMLCTAngle hueOff) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("hueOff", hueOff);
		this.object = named;
	}

	public void setHueMod(DrawingMLCTPositivePercentage hueMod) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("hueMod", hueMod);
		this.object = named;
	}

	/**
	 * From here through setBlueMod all fifteen setters take DrawingMLCTPercentage, so a reader
	 * must branch on the name, not on the value type.
	 */
	public void setSat(DrawingMLCTPercentage sat) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("sat", sat);
		this.object = named;
	}

	public void setSatOff(DrawingMLCTPercentage satOff) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("satOff", satOff);
		this.object = named;
	}

	public void setSatMod(DrawingMLCTPercentage satMod) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("satMod", satMod);
		this.object = named;
	}

	public void setLum(DrawingMLCTPercentage lum) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("lum", lum);
		this.object = named;
	}

	public void setLumOff(DrawingMLCTPercentage lumOff) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("lumOff", lumOff);
		this.object = named;
	}

	public void setLumMod(DrawingMLCTPercentage lumMod) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("lumMod", lumMod);
		this.object = named;
	}

	/**
	 * Calling setRed and then setBlueMod leaves only the "blueMod" pair; the red value is dropped.
	 */
	public void setRed(DrawingMLCTPercentage red) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("red", red);
		this.object = named;
	}

	public void setRedOff(DrawingMLCTPercentage redOff) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("redOff", redOff);
		this.object = named;
	}

	public void setRedMod(DrawingMLCTPercentage redMod) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("redMod", redMod);
		this.object = named;
	}

	public void setGreen(DrawingMLCTPercentage green) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("green", green);
		this.object = named;
	}

	public void setGreenOff(DrawingMLCTPercentage greenOff) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("greenOff", greenOff);
		this.object = named;
	}

	public void setGreenMod(DrawingMLCTPercentage greenMod) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("greenMod", greenMod);
		this.object = named;
	}

	public void setBlue(DrawingMLCTPercentage blue) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("blue", blue);
		this.object = named;
	}

	public void setBlueOff(DrawingMLCTPercentage blueOff) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("blueOff", blueOff);
		this.object = named;
	}

	public void setBlueMod(DrawingMLCTPercentage blueMod) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("blueMod", blueMod);
		this.object = named;
	}

	/**
	 * gamma and invGamma each have their own type, yet still get a name string so every pair is
	 * read the same way.
	 */
	public void setGamma(DrawingMLCTGammaTransform gamma) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("gamma", gamma);
		this.object = named;
	}

	public void setInvGamma(DrawingMLCTInverseGammaTransform invGamma) {
		DrawingMLNamedObject named = new DrawingMLNamedObject("invGamma", invGamma);
		this.object = named;
	}

}
