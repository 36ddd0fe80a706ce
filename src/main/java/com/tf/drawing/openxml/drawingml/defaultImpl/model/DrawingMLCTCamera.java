package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFOVAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * Camera Settings
 *
 */
public class DrawingMLCTCamera extends DrawingMLObject {

	/**
	 * Rotation Angles
	 */
	private DrawingMLCTSphereCoords rot= null;
	
	/**
	 * Preset Camera Types
	 */
	private String prst= null;
	
	/**
	 * Perspective Amount
	 */
	private DrawingMLSTFOVAngle fov= null;
	
	/**
	 * Zoom Amount
	 */
	private DrawingMLSTPositivePercentage zoom= null;

	/**
	 * Sets the Rotation Angles
	 * 
	 * @param rot the rot to set
	 */
	public void setRot(DrawingMLCTSphereCoords rot) {
		// Each camera setting is independent and starts null. The rotation object is kept by
		// reference, not copied.
		this.rot = rot;
	}

	/**
	 * Sets the Preset Camera Types
	 * 
	 * @param prst the prst to set
	 */
	public void setPrst(String prst) {
		// Any string is accepted as the preset name, with no check made here.
		this.prst = prst;
	}

	/**
	 * Sets the Perspective Amount
	 * 
	 * @param fov the fov to set
	 */
	public void setFov(DrawingMLSTFOVAngle fov) {
		this.fov = fov;
	}

	/**
	 * Sets the Zoom Amount
	 * 
	 * @param zoom the zoom to set
	 */
	public void setZoom(DrawingMLSTPositivePercentage zoom) {
		this.zoom = zoom;
	}

}
