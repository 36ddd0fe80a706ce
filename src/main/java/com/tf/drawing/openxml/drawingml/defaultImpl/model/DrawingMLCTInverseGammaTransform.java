/*
 * Adds nothing to DrawingMLObject; its class alone tells it apart.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTInverseGammaTransform extends DrawingMLObject {
}
