/*
 * Holds a DrawingMLCTPoint2D off, a DrawingMLCTPositiveSize2D ext, a DrawingMLSTAngle rot and two
 * flip flags, each null until its setter runs. STAnglePerDegree is the scale between degrees and
 * stored angle values: 90 degrees becomes 90 × 60000 = 5400000, and 5400000 divided by 60000 gives
 * back 90.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

public class DrawingMLCTTransform2D extends DrawingMLObject {

	//multiple by the value to convert xml values for degree/angle
	public static int STAnglePerDegree = 60000;
	
	private DrawingMLCTPoint2D off = null;
	private DrawingMLCTPositiveSize2D ext = null;
	private DrawingMLSTAngle rot = null;
	/**
	 * Boolean objects let null mean unset, which is kept apart from an explicit false.
	 */
	private Boolean flipH = null;
	private Boolean flipV = null;
	private AutoShape shape = null;
	
	public DrawingMLCTTransform2D() {
	}

	public DrawingMLCTPoint2D getOff() {
		return off;
	}

	public void setOff(DrawingMLCTPoint2D off) {
		this.off = off;
	}

	public DrawingMLCTPositiveSize2D getExt() {
		return ext;
	}

	public void setExt(DrawingMLCTPositiveSize2D ext) {
		this.ext = ext;
	}

	public DrawingMLSTAngle getRot() {
		return rot;
	}

	public void setRot(DrawingMLSTAngle rot) {
		this.rot = rot;
	}

	public Boolean getFlipH() {
		return flipH;
	}

	public void setFlipH(Boolean flipH) {
		this.flipH = flipH;
	}

	public Boolean getFlipV() {
		return flipV;
	}

	public void setFlipV(Boolean flipV) {
		this.flipV = flipV;
	}
}
