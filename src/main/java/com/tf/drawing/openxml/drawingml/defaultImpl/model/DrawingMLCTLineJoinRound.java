/*
 * Empty subclass that DrawingMLEGLineJoinProperties.setRound stores to record that join choice.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTLineJoinRound extends DrawingMLObject {
}
