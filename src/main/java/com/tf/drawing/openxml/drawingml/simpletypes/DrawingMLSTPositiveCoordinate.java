/*
 * Wraps a long coordinate and converts it by passing its decimal text to CSS2UnitValue.twip with
 * the emu unit.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import com.tf.drawing.openxml.vml.im.CSS2UnitValue;

public class DrawingMLSTPositiveCoordinate {
    private Long value = null;
    
    public Long getValue() {
        return value;
    }
    
    public float getValueInTwip() {
        return CSS2UnitValue.twip(Double.toString(this.value), CSS2UnitValue.Unit.emu);
    }
    
    public void setValue(Long value) {
        this.value = value;
    }
    
    public static DrawingMLSTPositiveCoordinate createObjectFromString(String n) {
        DrawingMLSTPositiveCoordinate stPosCoordinate = new DrawingMLSTPositiveCoordinate();
        // Negative numbers are stored as parsed; only text that Long.parseLong rejects fails, with
        // NumberFormatException.
        stPosCoordinate.setValue(Long.parseLong(n));
        
        return stPosCoordinate;
    }
}
