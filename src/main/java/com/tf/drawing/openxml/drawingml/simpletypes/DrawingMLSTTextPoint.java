/*
 * Stores a signed point value parsed as a decimal int, with no getter.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTTextPoint {
    private Integer value = null;
    
    public void setValue(Integer value) {
        this.value = value;
    }
    
    public static DrawingMLSTTextPoint createObjectFromString(String value) {
        DrawingMLSTTextPoint txtPoint = new DrawingMLSTTextPoint();
        
        // Non-integer text throws NumberFormatException.
        txtPoint.setValue(Integer.parseInt(value));
        
        return txtPoint;
    }
}
