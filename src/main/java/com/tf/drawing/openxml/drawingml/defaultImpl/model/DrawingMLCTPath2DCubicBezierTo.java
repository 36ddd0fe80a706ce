package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @Description Add a Bezier Curve to the Path // CT_Path2DCubicBezierTo
 * 
 * This element specifies a three-point cubic Bezier curve to the given point. The curve starts at the current point and ends at 
 * the point specified by the third point in the sequence of points. The other two points are control points of the cubic Bezier 
 * curve equation. After the operation completes, the current point moves to the end point of the Bezier curve.
 */
public class DrawingMLCTPath2DCubicBezierTo extends DrawingMLObject{
    
    /**
     * Points keep addPt order. Per the class comment, the first two are control points and the
     * third is the end point. No count is enforced.
     */
    private ArrayList<DrawingMLCTAdjPoint2D> pts = new ArrayList<DrawingMLCTAdjPoint2D>();
    
    public DrawingMLCTPath2DCubicBezierTo(){}

    public Iterator<DrawingMLCTAdjPoint2D> getPts() {
        return pts.iterator();
    }

    public void addPt(DrawingMLCTAdjPoint2D pt) {
        this.pts.add(pt);
    }

}
