/*
 * Empty subclass that DrawingMLEGTextBulletSize.setBuSzTx stores as that group's choice.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextBulletSizeFollowText extends DrawingMLObject {
}
