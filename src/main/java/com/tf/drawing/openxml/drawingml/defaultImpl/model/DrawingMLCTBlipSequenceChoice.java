package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Blip Sequence Choices
 *
 */
public class DrawingMLCTBlipSequenceChoice extends DrawingMLObject {

	/**
	 * Choice Element
	 */
	private Object object = null;

	/**
	 * Gets the Choice Element
	 * 
	 * @return the object
	 */
	public Object getObject() {
		// Returns the effect from the setter called last, or null if none was called. The field is
		// typed Object, so callers must test it with instanceof before casting.
		return object;
	}

	/**
	 * Sets the Alpha Bi-Level Effect
	 * 
	 * @param alphaBiLevel the alphaBiLevel to set
	 */
	public void setAlphaBiLevel(DrawingMLCTAlphaBiLevelEffect alphaBiLevel) {
		// Every setter in this class writes the same field, so each call replaces the effect set
		// before and one choice holds only one effect. Several effects need several choice
		// objects, each added with addCTBlipSequenceChoice on the blip.
		this.object = alphaBiLevel;
	}

	/**
	 * Sets the <b>DrawingMLCTAlphaCeilingEffect</a>
	 * 
	 * @param object the alphaCeiling to set
	 */
	public void setAlphaCeiling(DrawingMLCTAlphaCeilingEffect object) {
		this.object = object;
	}

	/**
	 * Sets the <b>DrawingMLCTAlphaFloorEffect</a>
	 * 
	 * @param object the alphaFloor to set
	 */
	public void setAlphaFloor(DrawingMLCTAlphaFloorEffect object) {
		this.object = object;
	}

	/**
	 * Sets the <b>DrawingMLCTAlphaInverseEffect</a>
	 * 
	 * @param object the alphaInverse to set
	 */
	public void setAlphaInv(DrawingMLCTAlphaInverseEffect object) {
		this.object = object;
	}

	/**
	 * Sets the <b>DrawingMLCTAlphaModulateEffect</a>
	 * 
	 * @param object the alphaModulate to set
	 */
	public void setAlphaMod(DrawingMLCTAlphaModulateEffect object) {
		this.object = object;
	}

	/**
	 * Sets the <b>DrawingMLCTAlphaModulateFixedEffect</a>
	 * 
	 * @param object the alphaModulateFix to set
	 */
	public void setAlphaModFix(DrawingMLCTAlphaModulateFixedEffect object) {
		this.object = object;
	}

	/**
	 * Sets the <b>DrawingMLCTAlphaReplaceEffect</a>
	 * 
	 * @param object the alphaReplace to set
	 */
	public void setAlphaRepl(DrawingMLCTAlphaReplaceEffect object) {
		this.object = object;
	}

	/**
	 * Sets the <b>DrawingMLCTBiLevelEffect</a>
	 * 
	 * @param object the BiLevel to set
	 */
	public void setBiLevel(DrawingMLCTBiLevelEffect object) {
		this.object = object;
	}

	/**
	 * Sets the <b>DrawingMLCTBlurEffect</a>
	 * 
	 * @param object the blur to set
	 */
	public void setBlur(DrawingMLCTBlurEffect object) {
		this.object = object;
	}

	/**
	 * Sets the <b>DrawingMLCTColorChangeEffect</a>
	 * 
	 * @param object the clrChange to set
	 */
	public void setClrChange(DrawingMLCTColorChangeEffect object) {
		this.object = object;
	}

	/**
	 * Sets the <b>DrawingMLCTColorReplaceEffect</a>
	 * 
	 * @param object the clrRepl to set
	 */
	public void setClrRepl(DrawingMLCTColorReplaceEffect object) {
		this.object = object;
	}

	/**
	 * Sets the <b>DrawingMLCTDuotoneEffect</a>
	 * 
	 * @param object the duotone to set
	 */
	public void setDuotone(DrawingMLCTDuotoneEffect object) {
		this.object = object;
	}

	/**
	 * Sets the <b>DrawingMLCTFillOverlayEffect</a>
	 * 
	 * @param object the fillOverlay to set
	 */
	public void setFillOverlay(DrawingMLCTFillOverlayEffect object) {
		this.object = object;
	}

	/**
	 * Sets the <b>DrawingMLCTGrayscaleEffect</a>
	 * 
	 * @param object the grayscl to set
	 */
	public void setGrayscl(DrawingMLCTGrayscaleEffect object) {
		this.object = object;
	}

	/**
	 * Sets <b>DrawingMLCTHSLEffect</a>
	 * 
	 * @param object the hsl to set
	 */
	public void setHsl(DrawingMLCTHSLEffect object) {
		this.object = object;
	}

	/**
	 * Sets the <b>DrawingMLCTLuminanceEffect</a>
	 * 
	 * @param object the lum to set
	 */
	public void setLum(DrawingMLCTLuminanceEffect object) {
		this.object = object;
	}

	/**
	 * Sets the <b>DrawingMLCTTintEffect</a>
	 * 
	 * @param object the tint to set
	 */
	public void setTint(DrawingMLCTTintEffect object) {
		this.object = object;
	}

}
