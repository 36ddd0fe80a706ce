package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLEGColorChoice extends DrawingMLObject {

	/**
	 * Choice the type of {@link DrawingMLCTScRgbColor} or
	 * {@link DrawingMLCTSRgbColor} or {@link DrawingMLCTHslColor} or
	 * {@link DrawingMLCTSystemColor} or {@link DrawingMLCTSchemeColor} or
	 * {@link DrawingMLCTPresetColor}
	 */
	private Object object = null;

	public DrawingMLEGColorChoice() {
	}

	/**
	 * Returns the color from the last setter called, or null if none ran. Every setter writes the
	 * same field, so callers distinguish the kind with instanceof.
	 */
	public Object getObject() {
		return object;
	}

	public void setScrgbClr(DrawingMLCTScRgbColor scrgbClr) {
		this.object = scrgbClr;
	}

	public void setSrgbClr(DrawingMLCTSRgbColor srgbClr) {
		this.object = srgbClr;
	}

	public void setHslClr(DrawingMLCTHslColor hslClr) {
		this.object = hslClr;
	}

	public void setSysClr(DrawingMLCTSystemColor sysClr) {
		this.object = sysClr;
	}

	public void setSchemeClr(DrawingMLCTSchemeColor schemeClr) {
		this.object = schemeClr;
	}

	public void setPrstClr(DrawingMLCTPresetColor prstClr) {
		this.object = prstClr;
	}
}
