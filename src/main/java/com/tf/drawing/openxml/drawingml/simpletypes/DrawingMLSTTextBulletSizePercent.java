/*
 * Wraps a bullet size percentage built by the percentage factory, where 100000 means 100%, and
 * exposes it through a getter and a setter.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

public class DrawingMLSTTextBulletSizePercent {
    private DrawingMLSTPercentage value = null;
    
    public DrawingMLSTPercentage getValue() {
        return value;
    }
    
    public void setValue(DrawingMLSTPercentage value) {
        this.value = value;
    }
    
    public static DrawingMLSTTextBulletSizePercent createObjectFromString(String value) {
        DrawingMLSTTextBulletSizePercent ret = new DrawingMLSTTextBulletSizePercent();
        
        // There is no range check here; bad text throws NumberFormatException.
        ret.setValue(DrawingMLSTPercentage.createObjectFromString(value));
        
        return ret;
    }
}
