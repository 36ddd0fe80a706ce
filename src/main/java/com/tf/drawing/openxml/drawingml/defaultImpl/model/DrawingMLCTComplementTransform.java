/*
 * An empty subclass of DrawingMLObject that callers tell apart only by its type.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTComplementTransform extends DrawingMLObject {
}
