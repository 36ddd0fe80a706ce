package com.tf.drawing.vml;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.util.DrawingUtil;

import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * The segment class for VML path.
 * 
 */
public class VmlPathSegment implements PathSegment, Serializable {
    /**
     * the array of its parameter.
     */
    private Argument[] params;

    /**
     * the type of the segment.
     */
    private int type;

    /**
     * the vertex behavior
     */
    private int vertexBehavior = -1;

    public Argument[] getParams() {
        return params;
    }

    public void setParams(Argument[] params) {
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVertexBehavior() {
        return vertexBehavior;
    }

    public void setVertexBehavior(int vertexBehavior) {
        this.vertexBehavior = vertexBehavior;
    }

    /**
     * represent path segment by string
     * 
     * @return String
     */
    public String toString() {
        String prefix = vertexBehavior != -1 ? TYPE_PREFIX[vertexBehavior] : "";        
        StringBuffer sbuf = new StringBuffer(prefix + TYPE_SEGMENT[type] + " [ ");
        for (int i = 0; i < params.length; i++) {
            sbuf.append(params[i].toString() + " ");
        }
        sbuf.append(" ]");
        return sbuf.toString();
    }

    public void drawOn(GeneralPath path, AutoShape as, Rectangle bounds) {
        // Types 4, 8 and 9 draw nothing; VmlPath reads them as sub-path markers.
        switch (type) {
            case 0:
                moveTo(path, as, bounds);
                break;
            case 1:
                lineTo(path, as, bounds);
                break;
            case 2:
                curveTo(path, as, bounds);
                break;                
            case 3:
                path.closePath();
                break;
            case 5:
                rMoveTo(path, as, bounds);
                break;                
            case 6:
                rLineTo(path, as, bounds);
                break;
            case 7:
                rCurveTo(path, as, bounds);
                break;
            case 10:
                drawEllipseByAngle(path, as, true, bounds);
                break;
            case 11:
                drawEllipseByAngle(path, as, false, bounds);
                break;
            case 12:
                drawArc(path, as, false, true, bounds);
                break;
            case 13:
                drawArc(path, as, false, false, bounds);
                break;
            case 14:
                drawArc(path, as, true, true, bounds);
                break;
            case 15:
                drawArc(path, as, true, false, bounds);
                break;
            case 16:
            	quadEllipse(path, as, true, bounds);
            	break;                
                
            case 17:
            	quadEllipse(path, as, false, bounds);
            	break;
            case 18:
                quadTo(path, as, bounds);
                break;
        }
    }

    /**
     * Return the point specified by the two arguments.
     * 
     * @param as
     *                the AutoShape to draw on
     * @param xIndex
     *                the X argument
     * @param yIndex
     *                the y argument
     * @return the point
     */
    protected Point2D.Float getLocation(AutoShape as, int xIndex, int yIndex, Rectangle bounds) {
        // X is resolved with the horizontal flag set, y with it cleared.
        double x = params[xIndex].getRealValue(as, true, bounds);
        double y = params[yIndex].getRealValue(as, false, bounds);
        return new Point2D.Float((float)x, (float)y);
    }

    protected int getDegree(AutoShape as, Rectangle bounds, int i) {
        // the angle value is scaled by 65536
        float angle = (float) params[i].getRealValue(as, false, bounds) / 65536; 
        return Math.round(angle);
    }

    /**
     * moveto action
     * 
     * @param path
     *                the path to draw on
     * @param as
     *                the AutoShape to be drawn
     */
    private void moveTo(GeneralPath path, AutoShape as, Rectangle bounds) {
        // Only the first pair is used; further params are ignored.
        Point2D.Float point = getLocation(as, 0, 1, bounds);
        path.moveTo(point.x, point.y);
    }

    /**
     * lineto action
     * 
     * @param path
     *                the path to draw on
     * @param as
     *                the AutoShape to be drawn
     */
    private void lineTo(GeneralPath path, AutoShape as, Rectangle bounds) {
        // An odd trailing param is ignored, so 5 params draw 2 lines.
        int count = params.length / 2;
        for (int i = 0; i < count; i++) {
            Point2D.Float point = getLocation(as, i * 2, i * 2 + 1, bounds);
            path.lineTo(point.x, point.y);
        }
    }

    /**
     * curveto action
     * 
     * @param path
     *                the path to draw on
     * @param as
     *                the AutoShape to be drawn
     */
    private void curveTo(GeneralPath path, AutoShape as, Rectangle bounds) {
        // Each curve takes 6 params: two control points, then the end point. A remainder is
        // ignored.
        int count = params.length / 6;
        for (int i = 0; i < count; i++) {
            int baseIndex = i * 6;
            Point2D.Float p1 = getLocation(as, baseIndex, baseIndex + 1, bounds);
            Point2D.Float p2 = getLocation(as, baseIndex + 2, baseIndex + 3, bounds);
            Point2D.Float p3 = getLocation(as, baseIndex + 4, baseIndex + 5, bounds);
            path.curveTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
        }
    }

    /**
     * Relative moveto action
     * 
     * @param path
     *                the path to draw on
     * @param as
     *                the AutoShape to be drawn
     */
    private void rMoveTo(GeneralPath path, AutoShape as, Rectangle bounds) {
        // Path2D.getCurrentPoint returns null on an empty path, so every relative segment needs an
        // earlier point in the path.
        Point2D point = path.getCurrentPoint();
        Point2D.Float byPoint = getLocation(as, 0, 1, bounds);
        path.moveTo((float) point.getX() + byPoint.x, (float) point.getY() + byPoint.y);
    }

    /**
     * Relative lineto action
     * 
     * @param path
     *                the path to draw on
     * @param as
     *                the AutoShape to be drawn
     */
    private void rLineTo(GeneralPath path, AutoShape as, Rectangle bounds) {
        int count = params.length / 2;
        for (int i = 0; i < count; i++) {
            // The current point is re-read each step, so each pair is relative to the previous
            // line's end. From (0,0), params 10,0,0,10 reach (10,0), then (10,10).
            Point2D point = path.getCurrentPoint();
            Point2D.Float byPoint = getLocation(as, i * 2, i * 2 + 1, bounds);
            path.lineTo((float) point.getX() + byPoint.x, (float) point.getY() + byPoint.y);
        }
    }

    /**
     * Relative curveto action
     * 
     * @param path
     *                the path to draw on
     * @param as
     *                the AutoShape to be drawn
     */
    private void rCurveTo(GeneralPath path, AutoShape as, Rectangle bounds) {
        int count = params.length / 6;
        
        for (int i = 0; i < count; i++) {
            int baseIndex = i * 6;
            Point2D.Float p1 = getLocation(as, baseIndex, baseIndex + 1, bounds);
            Point2D.Float p2 = getLocation(as, baseIndex + 2, baseIndex + 3, bounds);
            Point2D.Float p3 = getLocation(as, baseIndex + 4, baseIndex + 5, bounds);
            
            // get current point
            Point2D currentPoint = path.getCurrentPoint();
            float currentX = (float) currentPoint.getX();
            float currentY = (float) currentPoint.getY();
            
            // curve to p1 ~ p3
            path.curveTo(p1.x + currentX, p1.y + currentY, p2.x + currentX, p2.y + currentY, p3.x + currentX, p3.y + currentY);           
        }
    }

    /**
     * Draw an arc by angle
     * 
     * @param path
     *                the path to draw on
     * @param as
     *                the AutoShape to be drawn
     * @param connect
     *                whether the first arc is connected to the current path
     */
    private void drawEllipseByAngle(GeneralPath path, AutoShape as, boolean connect, Rectangle bounds) {
        int count = params.length / 6;
        
        for (int i = 0; i < count; i++) {
            int baseIndex = i * 6;
            // the first two params are the center of the ellipse arc.
            Point2D.Float point = getLocation(as, baseIndex, baseIndex + 1, bounds);

            // Params 2 and 3 are half-axes: the frame spans twice each, centred on the point.
            // Centre (100,50) with 40 and 20 gives frame (60,30,80,40).
            float width = (float) params[baseIndex + 2].getRealValue(as, true, bounds);
            float height = (float) params[baseIndex + 3].getRealValue(as, false, bounds);
            float startAngle = getDegree(as, bounds, baseIndex + 4);
            float extentAngle = getDegree(as, bounds, baseIndex + 5);
            
            float x = (point.x - width);
            float y = (point.y - height);
            // With connect true, the arc start is joined to the current point by a line. Only the
            // first arc can start a new sub-path; later ones always join.
            path.append(new Arc2D.Float(x, y, width * 2, height * 2, startAngle, extentAngle, Arc2D.OPEN),
                    connect);
            connect = true;
        }
    }

    /**
     * Draw an arc.
     * 
     * @param path
     *                the path to draw on
     * @param as
     *                the AutoShape to be drawn
     * @param isCounterclockwise
     *                whether drawing counterclockwise or not
     * @param connect
     *                whether the first arc is connected to the current path
     * @param bounds
     *                the bounding box
     */
    private void drawArc(GeneralPath path, AutoShape as, boolean isCounterclockwise, boolean connect,
            Rectangle bounds) {
        // get the count of arcs
        int count = params.length / 8;
        
        for (int i = 0; i < count; i++) {
            int baseIndex = i * 8;
            
            Point2D.Float p1 = getLocation(as, baseIndex, baseIndex + 1, bounds);
            Point2D.Float p2 = getLocation(as, baseIndex + 2, baseIndex + 3, bounds);
            Point2D.Float start = getLocation(as, baseIndex + 4, baseIndex + 5, bounds);
            Point2D.Float end = getLocation(as, baseIndex + 6, baseIndex + 7, bounds);

            // arc
            Rectangle2D.Double ellipse = new Rectangle2D.Double(p1.x, p1.y, 
                                                                p2.x - p1.x, 
                                                                p2.y - p1.y);
            
            // get the start, extant angle form ellipse and points. 
            double startAngle = DrawingUtil.getArc2DAngle(start, ellipse);
            // Start and end are turned into angles on the ellipse whose box has p1 and p2 as
            // corners.
            double angleExtent  = DrawingUtil.getArc2DAngle(end, ellipse) - startAngle;
            
            // The direction flag forces the sign of the extent. Start 30 and end 90 give 60, or
            // -300 when counterclockwise. Start 90 and end 30 give -60, or 300 when not
            // counterclockwise.
            if (isCounterclockwise && angleExtent > 0) {
                angleExtent -= 360;
            }
            if(!isCounterclockwise && angleExtent < 0  ){
                angleExtent += 360;
            }

            
            path.append(new Arc2D.Double(ellipse, startAngle, 
                                        angleExtent, Arc2D.OPEN), connect);            
            connect = true;
        }
    }

    
    /**
     * Draw an arc
     * 
     * @param path
     *                the path to draw on
     * @param as
     *                the AutoShape to be drawn
     * @param isCounterclockwise
     *                whether drawing counterclockwise or not.
     */
        
    /**
     * quadratic bezier: each control point and end point pair draws one curve.
     */
    private void quadTo(GeneralPath path, AutoShape as, Rectangle bounds) {
        int count = params.length / 4;
        for (int i = 0; i < count; i++) {
            Point2D.Float control = getLocation(as, i * 4, i * 4 + 1, bounds);
            Point2D.Float end = getLocation(as, i * 4 + 2, i * 4 + 3, bounds);
            path.quadTo(control.x, control.y, end.x, end.y);
        }
    }

    private void quadEllipse(GeneralPath path, AutoShape as, boolean isCounterclockwise, Rectangle bounds){
    	// Each pair is an end point, and the segment draws a quarter ellipse from the current
    	// point with half-axes |dx| and |dy|.
    	int count = params.length / 2;
        for (int i = 0; i < count; i++) {
        	Point2D currentPoint = path.getCurrentPoint();        	
        	Point2D.Float nextPoint = getLocation(as, i * 2, i * 2 + 1, bounds);
        	
        	double a = Math.abs(nextPoint.getX() - currentPoint.getX());
        	double b = Math.abs(nextPoint.getY() - currentPoint.getY());
        	
        	// If either half-axis is 0 no ellipse fits, so a straight line is drawn and the
        	// direction does not flip.
        	if(a != 0.0d && b != 0.0d){
	        	double ellipseCenterX = 0;
	        	double ellipseCenterY = 0;
	        	
	        	
	        	// The centre is placed so that both points lie at ends of an axis. From (0,0) to
	        	// (10,20), counterclockwise gives centre (0,20) and frame (-10,0,20,40); otherwise
	        	// the centre is (10,0).
	        	if(isCounterclockwise){
		        	ellipseCenterX = currentPoint.getX();
		        	ellipseCenterY = nextPoint.getY();
	        	} else {
		        	ellipseCenterX = nextPoint.getX();
		        	ellipseCenterY = currentPoint.getY();        		
	        	}
	        	        	
	            Arc2D ellipse = new Arc2D.Double();
	            ellipse.setFrame(ellipseCenterX - a, ellipseCenterY - b,
	                             a * 2, b * 2);       	        	
	           
	            // setAngles always runs counterclockwise from the first point to the second,
	            // giving 90 or 270 here. 270 becomes -90 so only the quarter is drawn.
	            ellipse.setAngles(currentPoint, nextPoint);	    
	            double angleExtent = ellipse.getAngleExtent();
	            if(angleExtent > 90.0d){
	            	ellipse.setAngleExtent(angleExtent - 360.0d);
	            }	            
	            
	            path.append(ellipse, true);
	            // Successive quarters alternate direction.
	            isCounterclockwise = !isCounterclockwise;
        	} else {
               	path.append(new Line2D.Double(currentPoint, nextPoint), true);        		
        	}
        }
    }
}
