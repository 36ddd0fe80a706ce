/*
 * Empty subclass that DrawingMLEGTextUnderlineLine.setULnTx stores as that group's choice.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextUnderlineLineFollowText extends DrawingMLObject {
}
