package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

/**
 * Holds off, ext, chOff, chExt, rot and the two flips of a group transform. All fields start null,
 * and every getter returns null until its setter runs, so readers must null-check each one.
 */
public class DrawingMLCTGroupTransform2D extends DrawingMLObject {
	/**
     * {@link DrawingMLCTPoint2D}
     */
	private   DrawingMLCTPoint2D off = null;
	/**
     * {@link DrawingMLCTPositiveSize2D}
     */
	private   DrawingMLCTPositiveSize2D ext = null;
	/**
     * {@link DrawingMLCTPoint2D}
     */
	private   DrawingMLCTPoint2D chOff = null;
	/**
     * {@link DrawingMLCTPositiveSize2D}
     */
	private   DrawingMLCTPositiveSize2D chExt = null;
	/**
     * "rot"
     * [type : DrawingMLSTAngle]  
     */
	private   DrawingMLSTAngle rot = null;
	/**
     * "flipH"
     * [type : Boolean]  
     */
	private   Boolean flipH = null;
	/**
     * "flipV"
     * [type : Boolean]  
     */
	private   Boolean flipV = null;

	/**
     * {@link DrawingMLCTPoint2D}
     */
	public DrawingMLCTPoint2D getOff() {
	    return off;
	}

	/**
     * {@link DrawingMLCTPoint2D}
     */
	public void setOff(DrawingMLCTPoint2D off) {
	    this.off = off;
	}

	/**
     * {@link DrawingMLCTPositiveSize2D}
     */
	public DrawingMLCTPositiveSize2D getExt() {
	    return ext;
	}

	/**
     * {@link DrawingMLCTPositiveSize2D}
     */
	public void setExt(DrawingMLCTPositiveSize2D ext) {
	    this.ext = ext;
	}

	/**
     * {@link DrawingMLCTPoint2D}
     */
	public DrawingMLCTPoint2D getChOff() {
	    return chOff;
	}

	/**
     * {@link DrawingMLCTPoint2D}
     */
	public void setChOff(DrawingMLCTPoint2D chOff) {
	    this.chOff = chOff;
	}

	/**
     * {@link DrawingMLCTPositiveSize2D}
     */
	public DrawingMLCTPositiveSize2D getChExt() {
	    return chExt;
	}

	/**
     * {@link DrawingMLCTPositiveSize2D}
     */
	public void setChExt(DrawingMLCTPositiveSize2D chExt) {
	    this.chExt = chExt;
	}

	/**
     * "rot"
     * [type : DrawingMLSTAngle]  
     */
	public DrawingMLSTAngle getRot() {
	    // Null when rot was never set.
	    return rot;
	}

	/**
     * "rot"
     * [type : DrawingMLSTAngle]  
     */
	public void setRot(DrawingMLSTAngle rot) {
	    this.rot = rot;
	}

	/**
     * "flipH"
     * [type : Boolean]  
     */
	public Boolean getFlipH() {
	    // Returns a Boolean, not a boolean. The result is null when flipH was never set, and
	    // unboxing it straight to boolean throws NullPointerException.
	    return flipH;
	}

	/**
     * "flipH"
     * [type : Boolean]  
     */
	public void setFlipH(Boolean flipH) {
	    this.flipH = flipH;
	}

	/**
     * "flipV"
     * [type : Boolean]  
     */
	public Boolean getFlipV() {
	    // Same as flipH: null when unset, so check before unboxing.
	    return flipV;
	}

	/**
     * "flipV"
     * [type : Boolean]  
     */
	public void setFlipV(Boolean flipV) {
	    this.flipV = flipV;
	}
}
