/*
 * Wraps a percentage built by the percentage factory; the integer is stored as parsed, with 100000
 * meaning 100%.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTPositivePercentage {
    private DrawingMLSTPercentage value = null;
    
    public DrawingMLSTPercentage getValue() {
        return value;
    }
    
    public void setValue(DrawingMLSTPercentage value) {
        this.value = value;
    }

    public static DrawingMLSTPositivePercentage createObjectFromString (String value) {
        DrawingMLSTPositivePercentage stPosPercent = new DrawingMLSTPositivePercentage();
        // Text that is not a decimal int makes this throw NumberFormatException to the caller.
        DrawingMLSTPercentage stPercent = DrawingMLSTPercentage.createObjectFromString(value);
        stPosPercent.setValue(stPercent);
        
        return stPosPercent;
    }
}
