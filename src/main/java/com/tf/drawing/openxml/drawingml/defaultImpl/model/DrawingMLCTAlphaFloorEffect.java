/*
 * Empty subclass that DrawingMLEGEffect.setAlphaFloor stores as the group's chosen effect.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTAlphaFloorEffect extends DrawingMLObject {
}
