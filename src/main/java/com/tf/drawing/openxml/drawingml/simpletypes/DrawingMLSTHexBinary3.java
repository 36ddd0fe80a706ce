/*
 * Holds a three-byte HexBinary value, built either from an int or from hex text.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.HexBinary;

public class DrawingMLSTHexBinary3 {
    private HexBinary value = null;
    
    public HexBinary getValue() {
        return value;
    }
    
    public void setValue(int n) {
        // Each setter replaces the stored object with a fresh three-byte HexBinary instead of
        // updating it, so objects returned earlier by getValue are left untouched by this call.
        value = new HexBinary(3);
        value.setValue(n);
    }
    
    public void setValue(String n) {
        value = new HexBinary(3);
        value.setValue(n);
    }
    
    public static DrawingMLSTHexBinary3 createObjectFromString(String n) {
        DrawingMLSTHexBinary3 hexBin = new DrawingMLSTHexBinary3();
        
        hexBin.setValue(n);
        
        return hexBin;
    } 
}
