/*
 * An empty DrawingMLObject subclass, recognised only through its type.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTInverseTransform extends DrawingMLObject {
}
