/*
 * Stores a point value parsed as a decimal int, with a setter only.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTTextNonNegativePoint {
    private Integer value = null;
    
    public void setValue(Integer value) {
        this.value = value;
    }
    
    public static DrawingMLSTTextNonNegativePoint createObjectFromString(String value) {
        DrawingMLSTTextNonNegativePoint txtPoint = new DrawingMLSTTextNonNegativePoint();
        
        // Negative numbers are not rejected; only non-integer text fails, with
        // NumberFormatException.
        txtPoint.setValue(Integer.parseInt(value));
        
        return txtPoint;
    }
}
