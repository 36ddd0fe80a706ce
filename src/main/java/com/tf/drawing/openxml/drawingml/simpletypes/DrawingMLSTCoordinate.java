/*
 * Wraps a long coordinate parsed from an attribute and converts it by calling CSS2UnitValue.twip
 * with the emu unit.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import com.tf.drawing.openxml.vml.im.CSS2UnitValue;

public class DrawingMLSTCoordinate {
    private Long value = null;
    
    public Long getValue() {
        return value;
    }
    
    public float getValueInTwip() {
        // The long is turned into decimal text for the converter; a null value throws
        // NullPointerException on unboxing.
        return CSS2UnitValue.twip(Double.toString(value), CSS2UnitValue.Unit.emu);
    }
    
    public void setValue(Long value) {
        this.value = value;
    }
    
    public static DrawingMLSTCoordinate createObjectFromString(String value) {
        DrawingMLSTCoordinate stCoord = new DrawingMLSTCoordinate();
        
        stCoord.setValue(Long.parseLong(value));
        
        return stCoord;
    }
}
