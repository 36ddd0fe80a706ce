/*
 * Lists the ST_AlignH values, each constant spelled as its attribute text.
 */
package com.tf.write.filter.docx.drawingml.model;

/**
 * The horizontal alignment of a floating drawing (ST_AlignH).
 */
public enum DrawingMLSTAlignH {
    left, right, center, inside, outside
}
