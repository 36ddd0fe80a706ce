package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * @Description Positive Fixed Angle
 * 
 * This element specifies the value of a positive fixed angle on this effect.
 */
public class DrawingMLCTPositiveFixedAngle extends DrawingMLObject{

    /**
     * Null until setVal runs; getVal returns it as stored, with no default angle substituted.
     */
    private DrawingMLSTPositiveFixedAngle val = null;
    
    public DrawingMLCTPositiveFixedAngle(){}

    public DrawingMLSTPositiveFixedAngle getVal() {
        return val;
    }

    public void setVal(DrawingMLSTPositiveFixedAngle val) {
        this.val = val;
    }
}
