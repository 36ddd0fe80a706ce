/*
 * Wraps an integer angle in units of 1/60000 degree and converts it to degrees or to a fraction of
 * a full turn.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTAngle {
    private Integer value = null;
    private double UNIT_PER_DEGREE = 60000.0;
    
    public Integer getValue() {
        return value;
    }
    
    public void setValue(Integer value) {
        this.value = value;
    }
    
    public double getValueInDegree() {
        // Unboxes value, so a null angle throws NullPointerException; 5400000 / 60000 gives 90.0.
        return this.value/UNIT_PER_DEGREE;
    }
    
    public float getFloatValue() {
        // Fraction of a 360-degree turn: 5400000 / 21600000 gives 0.25.
        return (float)value/(float)(360f*UNIT_PER_DEGREE); 
    }
    
    public static DrawingMLSTAngle createObjectFromString(String value) {
        DrawingMLSTAngle stAngle = new DrawingMLSTAngle();
        
        // Throws NumberFormatException on text that is not a decimal int, and the adjustable-angle
        // factory relies on this.
        stAngle.setValue(Integer.parseInt(value));
        
        return stAngle;
    }
}
