/*
 * Holds one font size, null until set; createObjectFromString trims the text and parses it as a
 * decimal Integer, so "1200" gives 1200, which is 12 points.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_TextFontSize: a font size in hundredths of a point (100 to 400000).
 */
public class DrawingMLSTTextFontSize {
    private Integer value = null;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public static DrawingMLSTTextFontSize createObjectFromString(String value) {
        DrawingMLSTTextFontSize ret = new DrawingMLSTTextFontSize();
        ret.setValue(Integer.valueOf(value.trim()));
        return ret;
    }
}
