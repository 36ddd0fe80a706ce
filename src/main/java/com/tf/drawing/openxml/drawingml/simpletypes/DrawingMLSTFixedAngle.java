/*
 * Holds a fixed angle as an angle object and forwards degree conversion to it.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTFixedAngle {
    private DrawingMLSTAngle value = null;
    
    public DrawingMLSTAngle getValue() {
        return value;
    }
    
    public void setValue(DrawingMLSTAngle n) {
        value = n;
    }
    
    public double getValueInDegree() {
        // Throws NullPointerException if no angle has been set.
        return value.getValueInDegree();
    }
    
    public static DrawingMLSTFixedAngle createObjectFromString(String n) {
        DrawingMLSTFixedAngle ret = new DrawingMLSTFixedAngle();
        // Any NumberFormatException from parsing escapes here, before the wrapper is filled or
        // returned.
        DrawingMLSTAngle angle = DrawingMLSTAngle.createObjectFromString(n);
        
        ret.setValue(angle);
        
        return ret;
    }
}
