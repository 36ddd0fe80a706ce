/*
 * Holds one outline level, null until set; createObjectFromString trims the text and parses it
 * with Integer.valueOf, which throws NumberFormatException for text such as "1.5" or "two".
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_TextIndentLevelType: a paragraph's outline level (0 to 8).
 */
public class DrawingMLSTTextIndentLevelType {
    private Integer value = null;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public static DrawingMLSTTextIndentLevelType createObjectFromString(String value) {
        DrawingMLSTTextIndentLevelType ret = new DrawingMLSTTextIndentLevelType();
        ret.setValue(Integer.valueOf(value.trim()));
        return ret;
    }
}
