/*
 * Empty subclass that DrawingMLEGTextAutofit.setSpAutoFit stores as the autofit choice.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextShapeAutofit extends DrawingMLObject {
}
