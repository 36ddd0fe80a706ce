package com.tf.cvchart.view.ctrl.util;

import com.tf.cvchart.doc.CVDocChartMathUtils;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class PieShapeMaker {

	private short m_startAngle = 0;

	private short m_holeSize = 0;

	private short m_groupDistance = 0;

	private int m_seriesNum = 0;
    
    private short m_elevationAngle = 0;
    
    private short m_rotationAngle = 0;
    
    private short m_heightRatio = 0;

	private float m_height = 0;

	private float m_pieWidth = 0;

	private float m_pieHeight = 0;

	private float m_thickness = 0;

	private Rectangle2D m_clipBounds = null;
	
	private Rectangle m_plotRect = null;
	
	private Rectangle m_ellipseRect = null;
    
    public PieShapeMaker(
    	Rectangle plotRect,
    	short groupDistance){
		
		setPlotRect(plotRect);
        setGroupDistance(groupDistance);
    }
    
    public PieShapeMaker(
		Rectangle plotRect,
		short groupDistance,
    	short holeSize,
    	int seriesNum){
		
			this(plotRect, groupDistance);
			setHoleSize(holeSize);
			setSeriesNum(seriesNum);
    }
    
	public void setup(boolean is3D){
		
        // Cloned because setup shrinks the ellipse height, which leaves the caller's rectangle
        // unchanged. createShape reads the ellipse rect and the sizes set here, so setup must run
        // first and again after any setter changes.
        setEllipseRect((Rectangle)getPlotRect().clone());
		
		if(is3D){
            
			// pieWidth here is the radius: half the width left after the groupDistance percent
			// share. Example: width 400, groupDistance 0, elevation 30, heightRatio 100 give
			// radius 200, pie width 400, pie height 200 and depth about 43.3. An ellipse height of
			// 300 then becomes 256 after int truncation.
			float pieWidth = getEllipseRect().width / (getGroupDistance() / 100f + 1) / 2f;
            float pieHeight = (float) (2f * pieWidth * Math.sin(Math.toRadians(getElevationAngle())));
            
			setPieWidth(pieWidth * 2f);
			setPieHeight(pieHeight);
			// The cast to short drops the fraction of the pie width before calcHeight.
			setHeight(calcHeight(getElevationAngle(), getHeightRatio(), (short) getPieWidth()));
        
			// Reduce the ellipse rectangle height by the pie height.
			int newHeight = (int) (getEllipseRect().height - getHeight());

            getEllipseRect().height = newHeight;
            
            // If height of pie3D is greater than plot.We should compute PieWidth/Height once more.
			if(getHeight() + pieHeight > getPlotRect().height / (getGroupDistance() / 100f + 1)){
				getEllipseRect().height = getPlotRect().height;
				// Solves for the radius r so that the ellipse height 2r*sin(e) plus the depth
				// r*(h/100)*cos(e)/4 (calcHeight of width 2r) exactly fills the plot height
				// reduced by groupDistance.
				pieWidth = (float) (getPlotRect().height / (getGroupDistance() / 100f + 1)/ (2f * Math.sin(Math.toRadians(getElevationAngle())) +
						(getHeightRatio() / 100f) * Math.cos(Math.toRadians(getElevationAngle())) / 4));
				pieHeight = (float) (2f * pieWidth * Math.sin(Math.toRadians(getElevationAngle())));
				
				setPieWidth(pieWidth * 2f);
				setPieHeight(pieHeight);
				setHeight(calcHeight(getElevationAngle(), getHeightRatio(), (short) getPieWidth()));
				
				// Reduce the ellipse rectangle height by the pie height.
				newHeight = (int) (getEllipseRect().height - getHeight());
	
				getEllipseRect().height = newHeight;
			}				
		}else{
			// The 2D pie is a circle fitted to the shorter side, shrunk by groupDistance percent,
			// minus one pixel. Example: 300 x 200 with groupDistance 50 gives 200 / 1.5 - 1, about
			// 132.3.
			if (getEllipseRect().width > getEllipseRect().height) {
				setPieHeight(getEllipseRect().height / ((getGroupDistance() / 100f) + 1) - 1);
				setPieWidth(getPieHeight());
			} else {
				setPieWidth(getEllipseRect().width / ((getGroupDistance() / 100f) + 1) - 1);
				setPieHeight(getPieWidth());
			}
		}
		
		// Each of the seriesNum rings gets an equal share of the band between the hole and the
		// outer edge. Example: pie width 200, holeSize 50, 2 series: inner radius 50, thickness
		// 25. seriesNum must be positive here. Thickness is left as it was when there is no hole.
		if (getHoleSize() > 0) {
			double innerRadius = getPieWidth() / 2f * getHoleSize() / 100;
			setThickness((float) (((getPieWidth() / 2f) - innerRadius) / getSeriesNum()));
		}		

    }
    
	/**
	 * Distance from the center to the edge of an ellipse of the given width and height along angle
	 * ang in degrees. Only the size of tan matters, so mirrored angles give the same length.
	 * Example: 200 x 100 gives 100 at 0 degrees and about 50 near 90.
	 */
	public static double calcDistanceFromCenterAt(double width, double height, double ang) {

		double tanAng = Math.tan(Math.toRadians(ang));

		double a = width / 2.0;
		double b = height / 2.0;

		double x = a * b / Math.sqrt(a * a * tanAng * tanAng + b * b);
		x = (float) x;
		
		double y = (float) tanAng * x;
		return Math.sqrt(y * y + x * x);
	}
	
	/**
	 * Calculate the Height value of 3D Pie that is used to a formula. 
	 *
	 * @param 	e Elevation angle value.
	 * @param 	h Height ratio value.
	 * @param	ww Width of pie shape.
	 *   
	 * @return the Height value.
	 */	
	private float calcHeight(short e, short h, short ww) {
		// Depth of the 3D side wall: one eighth of the width, scaled by the height ratio percent
		// and by cos(e). Example: ww 400, h 100, e 30 gives about 43.3.
		return (float) (ww / 8f * h / 100f * Math.cos(Math.toRadians(e)));
	}
	
    private double getAbsoluteAngle(double angle) {
        return CVDocChartMathUtils.getAbsoluteAngle(getStartAngle(), angle);
    }
    
    private double calcMidAngle(double startAng, double extAng) {
        return startAng + (extAng / 2.0);
    }    

	/**
	 * Create pie shape.
	 * 
	 * @param startAng the start angle. Not an absoluted angle.
	 * @param extAng the extent angle.
	 * @param pieOffset the pie offset.
	 * @param index the data index 
	 * @param is3D whether a 3D pie is created.
	 * 
	 * @return the pie shape.
	 */	
    public PieShape createShape(double startAng, double extAng, short pieOffset, int index, boolean is3D) {
    			
		// Convert startAng to an absolute angle.
		startAng = CVDocChartMathUtils.normalizeAngle(getAbsoluteAngle(startAng) - extAng);
		
        // Calculate a distance from center and offset.
		double dist = PieShapeMaker.calcDistanceFromCenterAt(getPieWidth(), getPieHeight(), calcMidAngle(startAng, extAng)) * pieOffset / 100f;
		// The slice moves outward along its mid angle by pieOffset percent of the center-to-edge
		// distance at that angle.
		double xOffset = CVDocChartMathUtils.calcXOffset(dist, calcMidAngle(startAng, extAng));
		// Java2D's y axis points down, hence the negation.
		double yOffset = -(CVDocChartMathUtils.calcYOffset(dist, calcMidAngle(startAng, extAng)));
		
        // Create the pie shape.
        PieShape pie = null;
		// A hole size above zero gives a doughnut ring even when is3D is set.
		if(getHoleSize() > 0){
			pie = createShapeForDoughnut(startAng, extAng, dist, xOffset, yOffset, index);
		}else{
			if(is3D){
				pie = createShapeForPie3D(startAng, extAng, dist, xOffset, yOffset);	
			}else{
				pie = createShapeForPie(startAng, extAng, dist, xOffset, yOffset);
			}
		}			
        
        return pie;
    }
    
	/**
	 * Add tracker points at the start, middle and end of the arc.
	 *	
	 * @param pie PieShape.
	 * @param arc Arc2D arc.
	 * @param isUpper whether the tracker points 3 to 5 are used instead of 0 to 2.
	 */
	private void addOuterTrackerPoint(PieShape pie, Arc2D arc, boolean isUpper) {
		
        // Create a mid-arc.
		Arc2D midArc = new Arc2D.Double(
        	arc.getX(), arc.getY(), arc.getWidth(), arc.getHeight(),
        	arc.getAngleStart(), arc.getAngleExtent() / 2, Arc2D.OPEN);
        
        // Indices 0 to 2 hold the start, middle and end of the outer arc. Indices 3 to 5 are
        // filled by addInterTrackerPoint for pies and by the inner arc for doughnuts. The
        // half-extent arc ends at the arc's midpoint.
        if(isUpper){
            pie.addTrackerPoint((byte) 3, arc.getStartPoint());
            pie.addTrackerPoint((byte) 4, midArc.getEndPoint());
            pie.addTrackerPoint((byte) 5, arc.getEndPoint());         
        }else{
            pie.addTrackerPoint((byte) 0, arc.getStartPoint());
            pie.addTrackerPoint((byte) 1, midArc.getEndPoint());
            pie.addTrackerPoint((byte) 2, arc.getEndPoint());           
        }
	}
    
	/**
	 * Add tracker points between the arc ends and the arc center.
	 *	
	 * @param pie PieShape.
	 * @param arc Arc2D arc
	 */
	private void addInterTrackerPoint(PieShape pie, Arc2D arc) {
		
        pie.addTrackerPoint((byte) 3,
                            (float) ((arc.getStartPoint().getX() + arc.getCenterX()) / 2f),
                            (float) ((arc.getStartPoint().getY() + arc.getCenterY()) / 2f));
        
		pie.addTrackerPoint((byte) 4,
                            (float) arc.getCenterX(),
                            (float) arc.getCenterY());
        
		pie.addTrackerPoint((byte) 5,
                            (float) ((arc.getEndPoint().getX() + arc.getCenterX()) / 2f),
                            (float) ((arc.getEndPoint().getY() + arc.getCenterY()) / 2f));
	}    

	/**
	 * Create pie shape.
	 * 
	 * @param startAng the start angle. Not an absoluted angle.
	 * @param extAng the extent angle.
	 * @param xOffset the x Offset.
	 * @param yOffset the y Offset.
	 * 
	 * @return the Pie shape.
	 */		
	private PieShape createShapeForPie(double startAng, double extAng, double gdLeftClip, double xOffset, double yOffset) {

		// left position.
		double locationX = getEllipseRect().x + (getEllipseRect().width - getPieWidth()) / 2;
		// top position.
		double locationY = getEllipseRect().y + (getEllipseRect().height - getPieHeight()) / 2;
		
	   	// Create the main arc.
	   	Arc2D.Double mainArc = new Arc2D.Double(
       		locationX + xOffset, locationY + yOffset,
       		getPieWidth(), getPieHeight(),
       		startAng, extAng, Arc2D.PIE);            
		
	   	PieShape pie = new PieShape(mainArc, getHeight());
        pie.setMainShape(mainArc);

        // Add tracker point for outer area.
        addOuterTrackerPoint(pie, mainArc, false);
        // Add tracker point for inter  area.
        addInterTrackerPoint(pie, mainArc);

	    return pie;		
	}
    
	/**
	 * Create doughnut shape.
	 * 
	 * @param startAng the start angle. Not an absoluted angle.
	 * @param extAng the extent angle.
	 * @param xOffset the x Offset.
	 * @param yOffset the y Offset.
	 * 
	 * @return the Doughnut shape.
	 */			
    private PieShape createShapeForDoughnut(
    	double startAng, double extAng,
    	double gdLeftClip, double xOffset, double yOffset, int index) {

		// left position.
		float locationX = getEllipseRect().x + (getEllipseRect().width - getPieWidth()) / 2;	
		// top position.
		float locationY = getEllipseRect().y + (getEllipseRect().height - getPieHeight()) / 2;

		// Insets of the outer and inner edges of this ring.
	    float gapw = getThickness() * (getSeriesNum() - (index + 1));
		float gaph = getThickness() * (getSeriesNum() - (index + 0));
		
	   	// Create the outer arc.
	   	Arc2D.Double outerArc = new Arc2D.Double(
       		locationX + gapw + xOffset, locationY + gapw + yOffset,
       		getPieWidth() - (gapw * 2f), getPieHeight() -(gapw * 2f),
       		startAng, extAng, Arc2D.OPEN);
	   	
	   	// inner small arc.
	   	Arc2D.Double innerArc = new Arc2D.Double(
       		locationX + gaph + xOffset, locationY + gaph + yOffset, 
       		getPieWidth() -(gaph * 2f), getPieHeight() -(gaph * 2f),
       		startAng +extAng, -extAng, Arc2D.OPEN);  
	   	
        GeneralPath mainShape = new GeneralPath();                           
	   	mainShape.append(outerArc, false);
	   	// The inner arc runs backward from the end angle, and connect=true joins it to the outer
	   	// arc's end by a line, so closePath completes the ring segment.
	   	mainShape.append(innerArc, true);
	    mainShape.closePath();
        
	   	PieShape pie = new PieShape(outerArc);
        pie.setMainShape(mainShape);

        // Add tracker point for outer area.
        addOuterTrackerPoint(pie, outerArc, false);
        // Add tracker point for inner area.
        addOuterTrackerPoint(pie, innerArc, true);
        
	    return pie;		
	}	
    
	/**
	 * Create 3D pie shape.
	 * It can be the pie as sliced and not sliced.
	 * 
	 * @param startAng the start angle. Not an absoluted angle.
	 * @param extAng the extent angle.
	 * @param xOffset the x Offset.
	 * @param yOffset the y Offset.
	 * 
	 * @return the 3D Pie shape.
	 */		
	private PieShape createShapeForPie3D(double startAng, double extAng, double gdLeftClip, double xOffset, double yOffset) {

		PieShape pie = createShapeForPie(startAng, extAng, gdLeftClip, xOffset, yOffset);

		// The side faces are added on top of the flat pie: the start cut, the end cut, then the
		// curved wall.
		if(isVisibleBottomShapeOfSlice(pie, true)){
            pie.setFaceShapeOfStartSlice(createBottomShapeOfSlice(pie, getHeight(), true));
		}
        
		if(isVisibleBottomShapeOfSlice(pie, false)){
            pie.setFaceShapeOfEndSlice(createBottomShapeOfSlice(pie, getHeight(), false));
		}

		if(isVisibleBottomShapeOfArc(pie)){
            pie.setFaceShapeOfStartArc(createBottomShapeOfArc(pie, getHeight(), false));            
            if(isHasSecondBottomArc(pie)){
                pie.setFaceShapeOfEndArc(createBottomShapeOfArc(pie, getHeight(), true));
            }
        }
        
        return pie;
	}    
    
    /**
     * A slice sweeping over 180 degrees that starts and ends in the third or fourth party needs
     * two side-wall pieces, start to 360 and 180 to end, built by createBottomShapeOfArc.
     */
    private boolean isHasSecondBottomArc(PieShape pie){
        double startAng = pie.getStartAngle();
        double extAng = pie.getExtAngle();
        double endAng = startAng + extAng;
        
        return (extAng > 180 
        && (CVDocChartMathUtils.isAngleThirdParty(startAng) || CVDocChartMathUtils.isAngleFourthParty(CVDocChartMathUtils.normalizeAngle(startAng)) )
        && (CVDocChartMathUtils.isAngleThirdParty(endAng) || CVDocChartMathUtils.isAngleFourthParty(endAng) ));
    }
    

    /**
     * A shape without extent has no bottom shape.
     */
	private static boolean isVisibleBottomShapeOfArc(
		PieShape pie
	){
			
        double startAng = pie.getStartAngle();
        double extAng = pie.getExtAngle();

        if((extAng == 0)){
            return false;
        }
        
        double endAng = startAng + extAng;
		
		return (
		(
        (CVDocChartMathUtils.isAngleThirdParty(startAng)
        || CVDocChartMathUtils.isAngleFourthParty(CVDocChartMathUtils.normalizeAngle(startAng)))
        || (CVDocChartMathUtils.isAngleThirdParty(endAng) || CVDocChartMathUtils.isAngleFourthParty(endAng) )
        ))
        || (extAng > 270 && CVDocChartMathUtils.isAngleSecondParty(startAng)
            && CVDocChartMathUtils.isAngleSecondParty(endAng))
        || (extAng > 270 && CVDocChartMathUtils.isAngleFirstParty(startAng)
            && CVDocChartMathUtils.isAngleFirstParty(endAng))
        || (extAng > 180 && CVDocChartMathUtils.isAngleSecondParty(startAng)
		 	&& CVDocChartMathUtils.isAngleFirstParty(endAng));
	}
	
	/**
	 * The start side is visible in the first and fourth party,
	 * the end side in the second and third party.
	 */
	private static boolean isVisibleBottomShapeOfSlice(PieShape pie, boolean isStart) {
		
		if(isStart){
            return 
            CVDocChartMathUtils.isAngleFirstParty(pie.getStartAngle()) ||
            CVDocChartMathUtils.isAngleFourthParty(pie.getStartAngle());
		}else{
            return 
            CVDocChartMathUtils.isAngleSecondParty(pie.getStartAngle() + pie.getExtAngle()) ||
			CVDocChartMathUtils.isAngleThirdParty(pie.getStartAngle() + pie.getExtAngle());
        }         
	}
    
	/**
	 * Create bottom side shape.
	 */	
	private static GeneralPath createBottomShapeOfSlice(PieShape pie, double height, boolean isStart) {
        // The face is a quadrilateral: center, center moved down by height, edge point moved down
        // by height, edge point. Its coordinates are truncated to whole pixels.
        GeneralPath gResult = new GeneralPath();
        gResult.moveTo((int)pie.getCenterX(), (int)pie.getCenterY());
            gResult.lineTo((int)pie.getCenterX(), (int)(pie.getCenterY() + height));
        
            if(isStart == true){
                gResult.lineTo((int)pie.getStartPoint().getX(), (int)(pie.getStartPoint().getY() + height));
                gResult.lineTo((int)pie.getStartPoint().getX(), (int)pie.getStartPoint().getY());
            }else{
                gResult.lineTo((int)pie.getEndPoint().getX(), (int)(pie.getEndPoint().getY() + height));
                gResult.lineTo((int)pie.getEndPoint().getX(), (int)pie.getEndPoint().getY());
    		}
        gResult.closePath();
        
        return gResult;
	}
    
	/**
	 * Create bottom side shape.
	 * 
	 */		
	private static Shape createBottomShapeOfArc(PieShape pie, double depth, boolean isSecond) {
        
        double startAng = pie.getStartAngle();
        double extAng = pie.getExtAngle();
        double endAng = CVDocChartMathUtils.normalizeAngle(startAng + extAng);
        
        // Adjust range
        if(isSecond == false && endAng <= startAng){
            extAng = 360 - startAng;
        }
        
        // Let the arc start at 180 degrees.
        if(startAng < 180){
            extAng = extAng - (180 - startAng); 
			startAng = 180;
		}else if(isSecond == true && endAng >= 180){
            extAng = endAng - 180;
			startAng = 180;
		}
        
		Arc2D.Double mainArc = new Arc2D.Double(
			pie.getX(), pie.getY(),
			pie.getWidth(), pie.getHeight(),
			startAng, extAng, Arc2D.OPEN);

		// The lower rim is the same arc moved down by depth.
		Arc2D gepArc = new Arc2D.Double(
			pie.getX(), pie.getY()+depth,
			pie.getWidth(), pie.getHeight(),
			startAng, extAng, Arc2D.OPEN);

        // Add upper arc in upper shape.
        GeneralPath largeShape = new GeneralPath(mainArc);
        
		PathIterator itr = gepArc.getPathIterator(null);

		float[] prevPoint = new float[6];
		float[] lastPoint = new float[2];
		float[] points = new float[6];

		List<float[]> transformedPoints = new ArrayList<float[]>();

		while (!itr.isDone()) {
			switch (itr.currentSegment(points)) {
				case PathIterator.SEG_MOVETO :
					System.arraycopy(points, 0, prevPoint, 0, points.length);
					break;

				case PathIterator.SEG_CUBICTO :
					float[] cur = new float[6];
					// The points array is refilled by every currentSegment call, so each cubic
					// segment is copied before it is kept.
					System.arraycopy(points, 0, cur, 0, points.length);
					transformedPoints.add(cur);
					break;
			}
			itr.next();
		}

		int count = transformedPoints.size();

		// With no cubic segment, as for a zero extent, only the upper arc is returned and the path
		// stays open.
		if (count == 0) {
			return largeShape;
		}

		// Trace the lower arc backwards to close the shape.
		float[] lastCurPoint = transformedPoints.get(count -  1);
		// Drops from the upper arc's end to the end of the lower arc, which lies depth further
		// down.
		largeShape.lineTo(lastCurPoint[4], lastCurPoint[5]);

		// Walks the lower arc's cubic segments in reverse. A Bezier from P0 through C1 and C2 to
		// P3 is retraced as C2, C1, P0, so each curveTo swaps the two control points. It ends at
		// the previous segment's end point, or at the move-to point for the first segment.
		for (int i = count - 1; i >= 0; i--) {
			float[] curPoint = transformedPoints.get(i);
			if (i == 0) {
				lastPoint[0] = prevPoint[0];
				lastPoint[1] = prevPoint[1];
			} else {
				float[] curPoint2 = transformedPoints.get(i - 1);
				lastPoint[0] = curPoint2[4];
				lastPoint[1] = curPoint2[5];
			}
			largeShape.curveTo(curPoint[2], curPoint[3],
				curPoint[0], curPoint[1], lastPoint[0], lastPoint[1]);
		}
		largeShape.closePath();

        return largeShape;
	}	

	public short getElevationAngle() {
		return m_elevationAngle;
	}

	public short getGroupDistance() {
		return m_groupDistance;
	}

	public short getHeightRatio() {
		return m_heightRatio;
	}

	public short getHoleSize() {
		return m_holeSize;
	}

	public short getStartAngle() {
		return m_startAngle;
	}

	public void setElevationAngle(short short1) {
		m_elevationAngle = short1;
	}

	public void setGroupDistance(short short1) {
		m_groupDistance = short1;
	}

	public void setHeightRatio(short short1) {
		m_heightRatio = short1;
	}

	public void setHoleSize(short short1) {
		m_holeSize = short1;
	}

    public void setRotationAngle(short rotationAngle) {
        m_rotationAngle = rotationAngle;
    }

    public void setStartAngle(short short1) {
		m_startAngle = short1;
	}

	public float getHeight() {
		return m_height;
	}

	private Rectangle getPlotRect() {
		return m_plotRect;
	}

	private void setHeight(float f) {
		m_height = f;
	}

	private void setPlotRect(Rectangle rect) {
		m_plotRect = rect;
	}

	private Rectangle getEllipseRect() {
		return m_ellipseRect;
	}

	private void setEllipseRect(Rectangle rect) {
		m_ellipseRect = rect;
	}

	private float getPieHeight() {
		return m_pieHeight;
	}

	private float getPieWidth() {
		return m_pieWidth;
	}

	private void setPieHeight(float f) {
		m_pieHeight = f;
	}

	private void setPieWidth(float f) {
		m_pieWidth = f;
	}

	private int getSeriesNum(){
		return m_seriesNum;
	}
	
	private void setSeriesNum(int seriesNum){
		m_seriesNum = seriesNum;
	}
	
	private float getThickness() {
		return m_thickness;
	}

	private void setThickness(float thickness) {
		m_thickness = thickness;
	}
}
