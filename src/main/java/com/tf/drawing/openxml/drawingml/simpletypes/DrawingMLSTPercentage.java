/*
 * Holds an integer percentage in thousandths of a percent and converts it to a fraction of one.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTPercentage {
    public static float SCALE_FACTOR = 100000.f; // 100%
    private Integer value = null;
    
    public Integer getValue() {
        return value;
    }
    
    public float getFloatValue() {
        // Divides by the shared scale factor, so 50000 gives 0.5; a null value throws
        // NullPointerException.
        return value/SCALE_FACTOR;
    }
    
    public void setValue(Integer v) {
        value = v;
    }
    
    public static DrawingMLSTPercentage createObjectFromString(String n) {
        DrawingMLSTPercentage ret = new DrawingMLSTPercentage();
        
        ret.setValue(Integer.parseInt(n));
        
        return ret;
    }
}
