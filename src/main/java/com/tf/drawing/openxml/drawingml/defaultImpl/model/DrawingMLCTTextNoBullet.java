/*
 * Empty subclass that DrawingMLEGTextBullet.setBuNone stores as the bullet choice.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextNoBullet extends DrawingMLObject {
}
