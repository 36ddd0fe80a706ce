package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Backdrop Plane
 * 
 */
public class DrawingMLCTBackdrop extends DrawingMLObject {

	/**
	 * 3D point in space, specifying an anchor point in 3D space.
	 */
	private DrawingMLCTPoint3D anchor = null;
	
	/**
	 * Normal Vector
	 */
	private DrawingMLCTVector3D norm = null;
	
	/**
	 * Up Vector
	 */
	private DrawingMLCTVector3D up = null;
	
	/**
	 * Future extension list
	 */
	private DrawingMLCTOfficeArtExtensionList extLst = null;

	/**
	 * @param anchor the anchor to set
	 */
	public void setAnchor(DrawingMLCTPoint3D anchor) {
		// Each setter replaces only its own field. Points and vectors are kept by reference, so
		// one object passed as both norm and up is shared by the two.
		this.anchor = anchor;
	}

	/**
	 * @param norm the norm to set
	 */
	public void setNorm(DrawingMLCTVector3D norm) {
		this.norm = norm;
	}

	/**
	 * @param up the up to set
	 */
	public void setUp(DrawingMLCTVector3D up) {
		this.up = up;
	}

	/**
	 * @param extLst the extLst to set
	 */
	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) {
		this.extLst = extLst;
	}

}
