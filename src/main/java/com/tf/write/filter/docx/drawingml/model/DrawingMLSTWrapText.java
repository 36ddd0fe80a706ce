/*
 * Lists the ST_WrapText values, each constant spelled as its attribute text.
 */
package com.tf.write.filter.docx.drawingml.model;

/**
 * The the sides of a floating drawing that text wraps around (ST_WrapText).
 */
public enum DrawingMLSTWrapText {
    bothSides, left, right, largest
}
