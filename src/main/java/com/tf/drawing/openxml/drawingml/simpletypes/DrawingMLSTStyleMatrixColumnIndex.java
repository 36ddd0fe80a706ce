/*
 * Holds one style matrix index, null until set; createObjectFromString trims the attribute text
 * and parses it as a decimal Integer, so " 1001 " gives 1001 and non-numeric text throws
 * NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_StyleMatrixColumnIndex: the index into a style matrix (unsigned int; 0 means no style, 1000 and up the background list).
 */
public class DrawingMLSTStyleMatrixColumnIndex {
    private Integer value = null;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public static DrawingMLSTStyleMatrixColumnIndex createObjectFromString(String value) {
        DrawingMLSTStyleMatrixColumnIndex ret = new DrawingMLSTStyleMatrixColumnIndex();
        ret.setValue(Integer.valueOf(value.trim()));
        return ret;
    }
}
