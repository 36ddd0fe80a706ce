/*
 * Declares no fields or methods of its own beyond those of DrawingMLObject.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTEmptyElement extends DrawingMLObject {
}
