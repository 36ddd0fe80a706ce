/*
 * Empty subclass that DrawingMLEGEffect.setAlphaCeiling stores as the group's chosen effect.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTAlphaCeilingEffect extends DrawingMLObject {
}
