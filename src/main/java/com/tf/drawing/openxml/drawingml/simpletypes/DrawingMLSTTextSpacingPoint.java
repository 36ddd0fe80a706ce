/*
 * Holds one spacing value, null until set; createObjectFromString trims the text and parses it as
 * a decimal Integer, so "600" gives 600, which is 6 points of spacing.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_TextSpacingPoint: a line or paragraph spacing in hundredths of a point.
 */
public class DrawingMLSTTextSpacingPoint {
    private Integer value = null;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public static DrawingMLSTTextSpacingPoint createObjectFromString(String value) {
        DrawingMLSTTextSpacingPoint ret = new DrawingMLSTTextSpacingPoint();
        ret.setValue(Integer.valueOf(value.trim()));
        return ret;
    }
}
