/*
 * Holds one 32-bit coordinate value, null until set; createObjectFromString trims the attribute
 * text and parses it as a decimal Integer, so " -914400 " gives -914400.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_Coordinate32: a coordinate in EMU within the 32-bit range.
 */
public class DrawingMLSTCoordinate32 {
    private Integer value = null;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public static DrawingMLSTCoordinate32 createObjectFromString(String value) {
        DrawingMLSTCoordinate32 ret = new DrawingMLSTCoordinate32();
        ret.setValue(Integer.valueOf(value.trim()));
        return ret;
    }
}
