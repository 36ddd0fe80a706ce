/*
 * Wraps a line width as a DrawingMLSTCoordinate32 value built by that type's factory.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTLineWidth {
    private DrawingMLSTCoordinate32 value = null;
    
    public DrawingMLSTCoordinate32 getValue() {
        return value;
    }
    
    public void setValue(DrawingMLSTCoordinate32 value) {
        this.value = value;
    }
    
    public static DrawingMLSTLineWidth createObjectFromString(String value) {
        DrawingMLSTLineWidth lineWidth = new DrawingMLSTLineWidth();
        
        // Parsing, and any failure on bad text, happens entirely in DrawingMLSTCoordinate32; this
        // wrapper adds no checks.
        lineWidth.setValue(DrawingMLSTCoordinate32.createObjectFromString(value));
        
        return lineWidth;
    }
}
