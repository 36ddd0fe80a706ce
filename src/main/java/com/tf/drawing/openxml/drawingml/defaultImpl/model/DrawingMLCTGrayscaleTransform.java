/*
 * Carries no values of its own; only its class identifies it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTGrayscaleTransform extends DrawingMLObject {
}
