package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @Description Add a Quadratic Bezier Curve to the Path // CT_Path2DQuadBezierTo
 * 
 * This element specifies a two-point quadratic Bezier curve that is added to the current path using the control and end point 
 * provided. The control point is used to determine the end tangent of the curve, and the end point becomes the new current 
 * point in the path. If there is no current point when this command is executed, the operation is ignored.
 */
public class DrawingMLCTPath2DQuadBezierTo extends DrawingMLObject{
    
    /**
     * Points keep addPt order. Per the class comment, the first is the control point and the
     * second is the end point. No count is enforced.
     */
    private ArrayList<DrawingMLCTAdjPoint2D> pts = new ArrayList<DrawingMLCTAdjPoint2D>();
    
    public DrawingMLCTPath2DQuadBezierTo(){}

    public Iterator<DrawingMLCTAdjPoint2D> getPts() {
        return pts.iterator();
    }

    public void addPt(DrawingMLCTAdjPoint2D pt) {
        this.pts.add(pt);
    }
}
