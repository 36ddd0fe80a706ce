/*
 * Wraps one graphic data object. The object is set through setGraphicData, and this class has no
 * getter for it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTGraphicalObject extends DrawingMLObject {
	/**
     * {@link DrawingMLCTGraphicalObjectData}
     */
	private   DrawingMLCTGraphicalObjectData graphicData = null;

	/**
     * {@link DrawingMLCTGraphicalObjectData}
     */
	public void setGraphicData(DrawingMLCTGraphicalObjectData graphicData) { this.graphicData = graphicData; }
}
