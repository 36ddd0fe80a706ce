/*
 * Holds a DrawingMLSTPositiveFixedAngle hue and a DrawingMLSTFixedPercentage amt, each null until
 * its setter runs; the setters store references as given with no range check here.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

public class DrawingMLCTTintEffect extends DrawingMLObject {

	private DrawingMLSTPositiveFixedAngle hue = null;
	private DrawingMLSTFixedPercentage amt = null;

	public DrawingMLCTTintEffect() {
	}

	public void setHue(DrawingMLSTPositiveFixedAngle hue) {
		this.hue = hue;
	}

	public void setAmt(DrawingMLSTFixedPercentage amt) {
		this.amt = amt;
	}
}
