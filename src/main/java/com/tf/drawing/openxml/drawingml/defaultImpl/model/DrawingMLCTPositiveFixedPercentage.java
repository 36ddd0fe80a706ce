package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * @Description Positive Fixed Percentage
 * This element specifies the value of a positive fixed percentage on this effect.
 */
public class DrawingMLCTPositiveFixedPercentage extends DrawingMLObject{

    /**
     * Null until setVal runs; getVal returns it as stored, with no default percentage substituted.
     */
    private DrawingMLSTPositiveFixedPercentage val = null;
    
    public DrawingMLCTPositiveFixedPercentage(){}

    public DrawingMLSTPositiveFixedPercentage getVal() {
        return val;
    }

    public void setVal(DrawingMLSTPositiveFixedPercentage val) {
        this.val = val;
    }
}
