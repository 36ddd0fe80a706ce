package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Light rig with rot as sphere coordinates and rig and dir as unchecked strings. All three start
 * null.
 */
public class DrawingMLCTLightRig extends DrawingMLObject {
	/**
     * {@link DrawingMLCTSphereCoords}
     */
	private   DrawingMLCTSphereCoords rot = null;
	/**
     * "rig"
     * [type : String]  
     */
	private   String rig = null;
	/**
     * "dir"
     * [type : String]  
     */
	private   String dir;

	/**
     * {@link DrawingMLCTSphereCoords}
     */
	public void setRot(DrawingMLCTSphereCoords rot) { this.rot = rot; }
	/**
     * "rig"
     * [type : String]  
     */
	public void setRig(String rig) { this.rig = rig; }
	/**
     * "dir"
     * [type : String]  
     */
	public void setDir(String dir) { this.dir = dir; }
}
