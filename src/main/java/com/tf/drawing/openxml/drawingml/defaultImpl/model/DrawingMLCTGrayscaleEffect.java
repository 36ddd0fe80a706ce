/*
 * Empty subclass that DrawingMLEGEffect.setGrayscl stores as the group's chosen effect.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTGrayscaleEffect extends DrawingMLObject {
}
