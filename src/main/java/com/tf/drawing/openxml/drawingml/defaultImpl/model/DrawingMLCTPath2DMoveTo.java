package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * @Description Set the Current Path Position
 * This path extension sets the current drawing point in the path to the specified location. This is analogous to picking up the 
 * current drawing point and setting it down at the specified location.
 */
public class DrawingMLCTPath2DMoveTo extends DrawingMLObject{

    /**
     * Null until setPt runs; getPt returns the stored point itself, not a copy.
     */
    private DrawingMLCTAdjPoint2D pt = null;
    
    public DrawingMLCTPath2DMoveTo(){}

    public DrawingMLCTAdjPoint2D getPt() {
        return pt;
    }

    public void setPt(DrawingMLCTAdjPoint2D pt) {
        this.pt = pt;
    }
}
