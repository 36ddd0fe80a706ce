/*
 * Wraps a font scale percentage built by the percentage factory; with only a setter, the value
 * cannot be read back through this class.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTTextFontScalePercent {
    private DrawingMLSTPercentage value = null;
    
    public void setValue(DrawingMLSTPercentage value) {
        this.value = value;
    }
    
    public static DrawingMLSTTextFontScalePercent createObjectFromString(String value) {
        DrawingMLSTTextFontScalePercent txtPercent = new DrawingMLSTTextFontScalePercent();
        
        // Non-integer text throws NumberFormatException.
        txtPercent.setValue(DrawingMLSTPercentage.createObjectFromString(value));
        
        return txtPercent;
    }
}
