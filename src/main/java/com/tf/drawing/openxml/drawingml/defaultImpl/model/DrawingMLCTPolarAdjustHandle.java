package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * @Description  Polar Adjust Handle Location  //  CT_PolarAdjustHandle
 * 
 * This element specifies the information necessary for a polar coordinate-based adjust handle.
 * 
 * Normally an adjust handle on a shape moves up and down, side to side, or can be any arbitrary angle in between. Due to this a 
 * normal adjust handle usually contains information for both the x and y axises. In some cases, it may be desired that a particular 
 * handle need only move from left to right, or up and down in a straight line on the shape. In order to define this handle, this element 
 * is used for handles on a shape that simple move left to right, or up and down. The advantage that this has over some solutions is that 
 * this handle does not actually have an x and y offset defined.  
 */
public class DrawingMLCTPolarAdjustHandle extends DrawingMLObject{

    /**
     * All bounds start null and are stored as given. Nothing checks that a minimum is not above
     * its maximum.
     */
    private  DrawingMLCTAdjPoint2D pos = null;
    /**
     * Kept as raw strings; they are not looked up or validated when set.
     */
    private String gdRefR = null;
    private  DrawingMLSTAdjCoordinate minR = null;
    private  DrawingMLSTAdjCoordinate maxR = null;
    private String gdRefAng = null;
    private  DrawingMLSTAdjAngle minAng = null;
    private  DrawingMLSTAdjAngle maxAng = null;
    
    /**
     * Values arrive only through the setters, each independent of the others, so any subset may be
     * present.
     */
    public DrawingMLCTPolarAdjustHandle(){}

    public void setPos(DrawingMLCTAdjPoint2D pos) {
        this.pos = pos;
    }

    public void setGdRefR(String gdRefR) {
        this.gdRefR = gdRefR;
    }

    public void setMinR(DrawingMLSTAdjCoordinate minR) {
        this.minR = minR;
    }

    public void setMaxR(DrawingMLSTAdjCoordinate maxR) {
        this.maxR = maxR;
    }

    public void setGdRefAng(String gdRefAng) {
        this.gdRefAng = gdRefAng;
    }

    public void setMinAng(DrawingMLSTAdjAngle minAng) {
        this.minAng = minAng;
    }

    public void setMaxAng(DrawingMLSTAdjAngle maxAng) {
        this.maxAng = maxAng;
    }

}
