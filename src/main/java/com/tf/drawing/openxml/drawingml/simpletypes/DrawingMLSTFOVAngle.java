/*
 * Wraps an angle built by the angle factory; with only a setter, the value cannot be read back
 * through this class.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTFOVAngle {
    private DrawingMLSTAngle value = null;
    
    public void setValue(DrawingMLSTAngle value) {
        this.value = value;
    }
    
    public static DrawingMLSTFOVAngle createObjectFromString(String attValue) {
        DrawingMLSTFOVAngle stFOVAngle = new DrawingMLSTFOVAngle();
        
        // Non-integer text sends NumberFormatException to the caller.
        stFOVAngle.setValue(DrawingMLSTAngle.createObjectFromString(attValue));
        
        return stFOVAngle;
    }
}
