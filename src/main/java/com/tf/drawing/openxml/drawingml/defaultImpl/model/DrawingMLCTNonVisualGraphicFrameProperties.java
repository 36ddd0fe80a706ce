/*
 * Holds a graphic frame's non-visual properties: its frame locking settings and an extension list.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Both fields start null and can only be set here. Each setter replaces the earlier value, and
 * this class offers no way to read either value back.
 */
public class DrawingMLCTNonVisualGraphicFrameProperties extends DrawingMLObject {
	/**
     * {@link DrawingMLCTGraphicalObjectFrameLocking}
     */
	private   DrawingMLCTGraphicalObjectFrameLocking graphicFrameLocks = null;
	/**
     * {@link DrawingMLCTOfficeArtExtensionList}
     */
	private   DrawingMLCTOfficeArtExtensionList extLst = null;

	/**
     * {@link DrawingMLCTGraphicalObjectFrameLocking}
     */
	public void setGraphicFrameLocks(DrawingMLCTGraphicalObjectFrameLocking graphicFrameLocks) { this.graphicFrameLocks = graphicFrameLocks; }
	/**
     * {@link DrawingMLCTOfficeArtExtensionList}
     */
	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) { this.extLst = extLst; }
}
