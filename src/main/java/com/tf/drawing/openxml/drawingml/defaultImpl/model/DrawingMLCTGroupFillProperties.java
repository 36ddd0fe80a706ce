/*
 * Empty subclass that DrawingMLEGFillProperties.setGrpFill stores, its type marking that fill
 * choice.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTGroupFillProperties extends DrawingMLObject {
}
