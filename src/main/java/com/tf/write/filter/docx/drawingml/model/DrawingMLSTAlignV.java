/*
 * Lists the ST_AlignV values, each constant spelled as its attribute text.
 */
package com.tf.write.filter.docx.drawingml.model;

/**
 * The vertical alignment of a floating drawing (ST_AlignV).
 */
public enum DrawingMLSTAlignV {
    top, bottom, center, inside, outside
}
