/*
 * Adds no members, so the class type is its only distinguishing data.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTGammaTransform extends DrawingMLObject {
}
