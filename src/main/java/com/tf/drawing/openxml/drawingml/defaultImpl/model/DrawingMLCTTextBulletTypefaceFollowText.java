/*
 * Empty subclass that DrawingMLEGTextBulletTypeface.setBuFontTx stores as that group's choice.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextBulletTypefaceFollowText extends DrawingMLObject {
}
