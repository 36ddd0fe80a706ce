/*
 * Lists the ST_RelFromV values, each constant spelled as its schema text.
 */
package com.tf.write.filter.docx.drawingml.model;

/**
 * The what the vertical position of a floating drawing is relative to (ST_RelFromV).
 */
public enum DrawingMLSTRelFromV {
    margin, page, paragraph, line, topMargin, bottomMargin, insideMargin, outsideMargin
}
