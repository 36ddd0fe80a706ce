/*
 * Wraps a spacing percentage built by the percentage factory, where 100000 means 100%.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTTextSpacingPercent {
    private DrawingMLSTPercentage value = null;
    
    public DrawingMLSTPercentage getValue() {
        return value;
    }
    
    public void setValue(DrawingMLSTPercentage value) {
        this.value = value;
    }
    
    public static DrawingMLSTTextSpacingPercent createObjectFromString(String value) {
        DrawingMLSTTextSpacingPercent txtSpacing = new DrawingMLSTTextSpacingPercent();
        
        // The parsed integer is kept as it is; text that is not a decimal int throws
        // NumberFormatException.
        txtSpacing.setValue(DrawingMLSTPercentage.createObjectFromString(value));
        
        return txtSpacing;
    }
}
