/*
 * Stores a column count parsed as a decimal int; with no getter, the value cannot be read through
 * this class.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTTextColumnCount {
    private Integer value = null;
    
    public void setValue(Integer value) {
        this.value = value;
    }
    
    public static DrawingMLSTTextColumnCount createObjectFromString(String value) {
        DrawingMLSTTextColumnCount txtCnt = new DrawingMLSTTextColumnCount();
        
        // Zero and negative counts pass through unchecked.
        txtCnt.setValue(Integer.parseInt(value));
        
        return txtCnt;
    }
}
