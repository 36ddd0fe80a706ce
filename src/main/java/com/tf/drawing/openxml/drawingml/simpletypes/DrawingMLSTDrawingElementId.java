/*
 * Holds one element id as a Long, null until set; createObjectFromString trims the text and parses
 * it, so unsigned values above Integer.MAX_VALUE, such as 4294967295, still fit.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_DrawingElementId: the id of a drawing element (unsigned int).
 */
public class DrawingMLSTDrawingElementId {
    private Long value = null;

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    public static DrawingMLSTDrawingElementId createObjectFromString(String value) {
        DrawingMLSTDrawingElementId ret = new DrawingMLSTDrawingElementId();
        ret.setValue(Long.valueOf(value.trim()));
        return ret;
    }
}
