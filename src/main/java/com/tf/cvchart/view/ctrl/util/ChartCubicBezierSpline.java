package com.tf.cvchart.view.ctrl.util;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.lang.reflect.Array;

/**
 * Computes a Cubic Bezier Spline through a set of knots. This has
 * been used to make a line graph prettier. Particularly useful when you
 * have only a few points to graph and your graph ends up looking like a
 * series of V's.
 */
public class ChartCubicBezierSpline {

	/**
	 * points is kept by reference. controlPoints[i][0] is the incoming handle of knot i and
	 * controlPoints[i][1] is its outgoing handle.
	 */
	Point2D[] points;
    Point2D[][] controlPoints;
    
    public ChartCubicBezierSpline() {
    }
    
    /**
     * Set the knots of the Cubic Bezier Spline
     * @param pointSet The knots of the spline
     */
    public void SetPoints ( Point2D[] pointSet) {
    	points = pointSet;
    	// Control points are rebuilt on every call, so they always match the last knots set.
    	// getInterpolation depends on this.
    	calcControlPoints();
    }
    
    /** Create the Bezier Curve Control Points 
     * if point size < 3, just compute linear control point
     * */
    private void calcControlPoints() {
    	if (points == null || points.length < 3) {
    		// With two knots, both inner handles sit at the midpoint, so the curve is a straight
    		// line.
    		if (points != null && points.length == 2) {
    			controlPoints = new Point2D[points.length][2];
    			controlPoints[0][1] = controlPoints[1][0] = new Point2D.Double((points[0].getX() + points[1].getX()) / 2,
    	    			                                                       (points[0].getY() + points[1].getY()) / 2);
    		}
    		return;
    	}
        
        // Midpoints of each segment
    	Point2D[] controlPoints0 = new Point2D[points.length - 1];
    	// controlPoints0[i] is the midpoint of segment i, between knots i and i+1.
    	for (int i = 0; i < controlPoints0.length; i++) {
    		controlPoints0[i] = new Point2D.Double((points[i].getX() + points[i+1].getX()) / 2,
                                          		   (points[i].getY() + points[i+1].getY()) / 2);
    	}
        
    	// Length of each segment
    	double[] len = new double[points.length -1];
    	for (int j = 0; j < len.length; j++) {
    		len[j] = Point2D.distance(points[j].getX(), points[j].getY(),
    				                  points[j+1].getX(), points[j+1].getY());
    	}
        
    	// Points between adjacent midpoints, weighted by segment lengths
    	Point2D[] rhs = new Point2D[points.length - 1];
    	
    	for (int i = 1; i < rhs.length; i++) {
    		double k;
    		// Two coincident knots on both sides give a total length of 0. Then k = 0 avoids a
    		// division by zero.
    		if (len[i-1] + len[i] > 0) {
    			// Example: lengths 3 and 1 give k = 0.75, so rhs lies three quarters of the way
    			// from the left midpoint to the right one.
    			k = len[i-1] / (len[i-1] + len[i]); 
    		}
    		else {
    			k = 0;
    		}
    		
    		double x = controlPoints0[i-1].getX() + (controlPoints0[i].getX() - controlPoints0[i-1].getX()) * k;
    		double y = controlPoints0[i-1].getY() + (controlPoints0[i].getY() - controlPoints0[i-1].getY()) * k;
    		rhs[i] =  new Point2D.Double(x,y);
    	}
    	
    	int[] num = {points.length, 2};
        controlPoints = (Point2D[][])Array.newInstance(Point2D.class, num);
        
        // Each handle is a midpoint shifted so that rhs lands on the knot, then scaled by 0.8. A
        // factor of 0 would put the handles on the knots and give straight segments.
        double factor = 0.8;
    	// Use factor value to adjust a curve's linearity
    	for (int i = 1; i < controlPoints.length - 1; i++) {
			double x0 = points[i].getX() + factor * (controlPoints0[i-1].getX() - rhs[i].getX());
			double y0 = points[i].getY() + factor * (controlPoints0[i-1].getY() - rhs[i].getY());
			controlPoints[i][0] = new Point2D.Double (x0,y0);
			
			double x1 = points[i].getX() + factor * (controlPoints0[i].getX() - rhs[i].getX());
			double y1 = points[i].getY() + factor * (controlPoints0[i].getY() - rhs[i].getY());
			controlPoints[i][1] = new Point2D.Double (x1,y1);
		}
        
        // copy first and last control point (don't calc)
        controlPoints[0][1] = controlPoints0[0];
        // The end knots use plain midpoints. controlPoints[0][0] and the last knot's [1] stay
        // null, and getInterpolation never reads them.
        controlPoints[controlPoints.length - 1][0] = controlPoints0[controlPoints0.length - 1]; 
    }

	public GeneralPath getInterpolation(int begin, int end) {
		GeneralPath spline = new GeneralPath();
		
		if (points != null) {
			// end is clamped to points.length - 2 because each step also reads knot j + 1.
			if (begin < 0)
				begin = 0;
			// each step draws the segment to the next point, so stop before the last one
			if (end > points.length - 2)
				end = points.length - 2;
			
			spline.moveTo((float)points[begin].getX(),(float)points[begin].getY());
			// When only the last knot is requested, the path is just that single point.
			if (begin == points.length - 1) {
				return spline;
			}
			
			for (int j = begin; j <= end; j++) {
				double a0 = points[j].getX();
                double b0 = points[j].getY();
                // These are the power-form coefficients of the cubic Bezier: B(t) = a0 + a1 t + a2
                // t^2 + a3 t^3.
                double a1 = 3 * (controlPoints[j][1].getX() - points[j].getX());
                double b1 = 3 * (controlPoints[j][1].getY() - points[j].getY());
                double a2 = 3 * (points[j].getX() - 2 * controlPoints[j][1].getX() + controlPoints[j+1][0].getX());
                double b2 = 3 * (points[j].getY() - 2 * controlPoints[j][1].getY() + controlPoints[j+1][0].getY());
                double a3 = -points[j].getX() + 3 * controlPoints[j][1].getX() - 3 * controlPoints[j+1][0].getX() + points[j+1].getX();
                double b3 = -points[j].getY() + 3 * controlPoints[j][1].getY() - 3 * controlPoints[j+1][0].getY() + points[j+1].getY();
                
                // Each segment is flattened into 25 line pieces, or 5 when the Manhattan length is
                // under 4.
                int nMaxStep = 25;
                double p = Math.abs(points[j].getX() - points[j+1].getX()) + Math.abs(points[j].getY() - points[j+1].getY());
                if ((int)p < 4) {
                    nMaxStep = 5;   // fewer steps for very short segments
                }
                
                // k starts at 1 because the t = 0 point is already on the path.
                for(int k = 1; k <= nMaxStep; k++) {
                    double t = (double)k / (double)nMaxStep; // 0~1
                    double x = a0, y = b0;
                    
                    x += (a1 + a2*t + a3*t*t)*t;
                    y += (b1 + b2*t + b3*t*t)*t;
                    
                    spline.lineTo((float)x, (float)y);
                }
			}
		}
		
		return spline;
	}
}
