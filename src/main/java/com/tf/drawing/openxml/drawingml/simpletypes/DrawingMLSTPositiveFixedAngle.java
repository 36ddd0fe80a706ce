/*
 * Wraps an angle object and forwards degree and fraction-of-turn conversions to it. It can be set
 * from an angle object or from a raw integer.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTPositiveFixedAngle {
    private DrawingMLSTAngle value = null;
    
    public DrawingMLSTAngle getValue() {
        return value;
    }
    
    public double getValueInDegree() {
        return value.getValueInDegree();
    }
    
    public float getFloatValue() {
        return value.getFloatValue();
    }
    
    public void setValue(DrawingMLSTAngle n) {
        value = n;
    }
    
    public void setValue(Integer n) {
        // The integer setter creates an angle on first use. Otherwise it changes the held object
        // in place, and that object is shared with any angle set earlier.
        if (this.value == null) {
            this.value = new DrawingMLSTAngle();
        }
        
        this.value.setValue(n);
    }
    
    public static DrawingMLSTPositiveFixedAngle createObjectFromString(String n) {
        DrawingMLSTPositiveFixedAngle ret = new DrawingMLSTPositiveFixedAngle();
        DrawingMLSTAngle angle = DrawingMLSTAngle.createObjectFromString(n);
        
        ret.setValue(angle);
        
        return ret;
    }
}
