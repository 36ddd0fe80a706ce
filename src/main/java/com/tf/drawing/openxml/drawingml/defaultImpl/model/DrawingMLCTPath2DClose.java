/*
 * Declares no members, so only the class type identifies an instance.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTPath2DClose extends DrawingMLObject {
}
