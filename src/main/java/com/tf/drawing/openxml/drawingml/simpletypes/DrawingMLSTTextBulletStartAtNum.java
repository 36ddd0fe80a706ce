/*
 * Holds one bullet start number, null until set; createObjectFromString trims the text and parses
 * it with Integer.valueOf, so " 5 " gives 5 and a null argument throws NullPointerException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * ST_TextBulletStartAtNum: the first number of an automatic bullet (1 to 32767).
 */
public class DrawingMLSTTextBulletStartAtNum {
    private Integer value = null;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public static DrawingMLSTTextBulletStartAtNum createObjectFromString(String value) {
        DrawingMLSTTextBulletStartAtNum ret = new DrawingMLSTTextBulletStartAtNum();
        ret.setValue(Integer.valueOf(value.trim()));
        return ret;
    }
}
