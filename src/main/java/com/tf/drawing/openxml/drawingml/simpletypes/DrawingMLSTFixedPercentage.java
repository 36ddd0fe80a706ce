/*
 * Wraps a percentage built by the percentage factory, whose integer is scaled so that 100000 means
 * 100%.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTFixedPercentage {
    private DrawingMLSTPercentage value = null;
    
    public DrawingMLSTPercentage getValue() {
        return value;
    }
    
    public void setValue(DrawingMLSTPercentage value) {
        this.value = value;
    }
    
    public static DrawingMLSTFixedPercentage createObjectFromString(String attValue) {
        DrawingMLSTFixedPercentage stPercent = new DrawingMLSTFixedPercentage();
        
        // Non-integer text throws NumberFormatException; the parsed value is stored without a
        // range check.
        stPercent.setValue(DrawingMLSTPercentage.createObjectFromString(attValue));
        
        return stPercent;
    }
}
