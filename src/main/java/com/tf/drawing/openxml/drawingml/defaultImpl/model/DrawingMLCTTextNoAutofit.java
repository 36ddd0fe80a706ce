/*
 * Empty subclass that DrawingMLEGTextAutofit.setNoAutofit stores as the autofit choice.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextNoAutofit extends DrawingMLObject {
}
