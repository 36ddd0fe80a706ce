/*
 * Empty subclass that DrawingMLEGTextBulletColor.setBuClrTx stores as that group's choice.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextBulletColorFollowText extends DrawingMLObject {
}
