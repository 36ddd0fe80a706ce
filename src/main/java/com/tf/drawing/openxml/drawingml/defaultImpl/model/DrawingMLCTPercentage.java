package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * @Description Percentage
 * This element specifies the value of a percentage on this effect.
 */
public class DrawingMLCTPercentage extends DrawingMLObject{

    /**
     * Null until setVal runs; getVal then returns null, not a zero percentage.
     */
    private DrawingMLSTPercentage val = null;
    
    public DrawingMLCTPercentage(){}

    public DrawingMLSTPercentage getVal() {
        return val;
    }

    public void setVal(DrawingMLSTPercentage val) {
        this.val = val;
    }
}
