/*
 * Empty subclass that setNoFill in both fill groups stores as a non-null choice.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTNoFillProperties extends DrawingMLObject {
}
