package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * @Description Add a Straight Line to the Path
 * This element specifies a line segment that is added to the current path and connected to the current point in the path. The 
 * Current point is updated to be the point parameter in the line command. If there is no current point for the current path when 
 * this command is encountered, then the point specified by the pt parameter becomes the current point.
 */
public class DrawingMLCTPath2DLineTo extends DrawingMLObject{

    /**
     * Null until setPt runs, and getPt then returns null rather than a default point. Otherwise
     * getPt returns the stored object itself.
     */
    private DrawingMLCTAdjPoint2D pt = null;
    
    public DrawingMLCTPath2DLineTo(){}

    public DrawingMLCTAdjPoint2D getPt() {
        return pt;
    }

    public void setPt(DrawingMLCTAdjPoint2D pt) {
        this.pt = pt;
    }

}
