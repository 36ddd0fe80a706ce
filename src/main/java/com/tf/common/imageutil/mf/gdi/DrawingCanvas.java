/*
 * Lets a selected GDI object reach the current painter without knowing the concrete device context
 * type.
 */
package com.tf.common.imageutil.mf.gdi;

/**
 * What GDI objects set themselves up on when they are selected: the painter (e.g. an Android
 * Paint) that the device context draws the next lines, fills or text with.
 */
public interface DrawingCanvas {

	Object getPainter();
}
