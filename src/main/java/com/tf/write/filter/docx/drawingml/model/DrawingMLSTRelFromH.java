/*
 * Lists the ST_RelFromH values, each constant spelled as its schema text.
 */
package com.tf.write.filter.docx.drawingml.model;

/**
 * The what the horizontal position of a floating drawing is relative to (ST_RelFromH).
 */
public enum DrawingMLSTRelFromH {
    margin, page, column, character, leftMargin, rightMargin, insideMargin, outsideMargin
}
