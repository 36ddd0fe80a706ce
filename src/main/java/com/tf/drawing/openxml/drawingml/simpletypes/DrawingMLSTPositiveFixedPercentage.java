/*
 * Wraps a percentage built by the percentage factory, where 100000 stands for 100%.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTPositiveFixedPercentage {
    private DrawingMLSTPercentage value = null;
    
    public DrawingMLSTPercentage getValue() {
        return value;
    }
    
    public void setValue(DrawingMLSTPercentage value) {
        this.value = value;
    }
    
    public static DrawingMLSTPositiveFixedPercentage createObjectFromString(String value) {
        DrawingMLSTPositiveFixedPercentage stFixedPos = new DrawingMLSTPositiveFixedPercentage();
        
        // Parsing happens before the wrapper is filled, so non-integer text throws
        // NumberFormatException and no wrapper is returned; the sign is not checked.
        DrawingMLSTPercentage stPercent = DrawingMLSTPercentage.createObjectFromString(value);
        
        stFixedPos.setValue(stPercent);
        
        return stFixedPos;
    }
}
