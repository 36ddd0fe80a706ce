/*
 * Empty subclass that DrawingMLEGLineJoinProperties.setBevel stores to record that join choice.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTLineJoinBevel extends DrawingMLObject {
}
