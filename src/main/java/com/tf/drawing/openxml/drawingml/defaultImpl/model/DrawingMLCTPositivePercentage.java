package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * @Description Positive Percentage
 * This element specifies the value of a positive percentage on this effect.
 */
public class DrawingMLCTPositivePercentage extends DrawingMLObject{

    /**
     * Starts null and is returned as stored, so a missing value reads as null rather than zero.
     */
    private DrawingMLSTPositivePercentage val = null;
    
    public DrawingMLCTPositivePercentage(){}

    public DrawingMLSTPositivePercentage getVal() {
        return val;
    }

    public void setVal(DrawingMLSTPositivePercentage val) {
        this.val = val;
    }
}
