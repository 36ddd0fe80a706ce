/*
 * Empty subclass that DrawingMLEGTextUnderlineFill.setUFillTx stores as that group's choice.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextUnderlineFillFollowText extends DrawingMLObject {
}
