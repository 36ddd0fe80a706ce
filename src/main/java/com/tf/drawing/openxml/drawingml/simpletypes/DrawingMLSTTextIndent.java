/*
 * Wraps a text indent as a DrawingMLSTCoordinate32 and hands parsing of the attribute text to that
 * type's factory.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTTextIndent {
    private DrawingMLSTCoordinate32 value = null;
 
    public DrawingMLSTCoordinate32 getValue() {
        return value;
    }
    
    public void setValue(DrawingMLSTCoordinate32 value) {
        this.value = value;
    }
    
    public static DrawingMLSTTextIndent createObjectFromString(String value) {
        DrawingMLSTTextIndent txtIndent = new DrawingMLSTTextIndent();
        
        // Any failure on bad input comes from DrawingMLSTCoordinate32, since nothing is caught
        // here.
        txtIndent.setValue(DrawingMLSTCoordinate32.createObjectFromString(value));
        
        return txtIndent;
    }
}
