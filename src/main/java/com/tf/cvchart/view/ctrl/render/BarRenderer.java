/*
 * Builds 2D rectangles for bar or column chart elements, one per series and category, and adds
 * them to the element group. makeElements first derives the bar thickness from the physical length
 * of axis 0 and the element width ratio, then picks the horizontal or vertical pass from the
 * chart's BarRec. Each pass converts the logical point to physical coordinates, measures its
 * length against the category baseline, skips zero-length points, and clips or drops the rectangle
 * against the plot area. Both shape builders read the stored thickness, so it must be computed
 * before either pass runs.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.ElementPlaneShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * This class is a renderer that creates bar&#95;2D elements.
 */
public class BarRenderer extends Renderer {
    

	/** A width value of bar shape used only bar chart */
    private double barWidth = 0.0;


    /**
     * Constructor.
     * 
     * @param elements GroupOfElements
     */
    public BarRenderer(GroupOfElements elements){  
        super(elements);
    }
    
    /**
     * {@inheritDoc}
     */
    public void makeElements(){
       
        // Must run first, because createBarShape and createColumnShape read barWidth through
        // getBarWidth.
        recalc2DSingleBarWidth();
        
        if (isHorizontalBar())
            recalc2DBarDefault();
        else
            recalc2DColumnDefault();
    }
        
    /**
     * Creates horizontal bar shapes.
     */
    protected void recalc2DBarDefault() {
        
        CoordinatesSystem coord = getCoordinatesSystem();
        
        int seriesCount = getSeriesCount();
        int categoryCount = getCategoryCount();
        
        Point2D baseLine = getPhysicalCategoryBaseLine();
        
        // each categories(=bar), each series
        for (int j = 0; j < categoryCount; j++){

            for (int i = 0; i < seriesCount; i++) {
            	
            	// The baseline's x is where every horizontal bar starts. It is re-read for each
            	// point, but nothing in the loop changes it.
            	double baseLineX = baseLine.getX();
                PlotPoint logicalCoordi = getLogicalPoint(i, j);
                if (logicalCoordi == null) {
                    continue;
                }
                Point2D convertedPoint = coord.convertPhysicalPoint(logicalCoordi); // get Point2D
                
                double y = convertedPoint.getY();
                double x = baseLineX;
                // The length is the distance from the baseline, whatever its sign. It is cast to
                // float, so tiny lengths can round to zero.
                double width = (float)Math.abs(baseLine.getX() - convertedPoint.getX());
                
                // A point left of the baseline (a negative value) makes the rectangle start at the
                // point, so the rectangle's width stays positive.
                if(convertedPoint.getX() < baseLine.getX()) {
                	x = convertedPoint.getX();
                }
                
                // Written as !(width > 0), so a NaN width is skipped along with a zero width.
                if (!(width > 0)) {
                    continue;                    
                }
             
                Rectangle2D shapeDocument = createBarShape(x, y, width);  
                if(shapeDocument == null) {
                    continue;
                }
                // create a element
                ElementPlaneShape plane = new ElementPlaneShape(getRenderView()
                        .getElementStyle(i, j), getElements());
                plane.setAll(i, j, shapeDocument);
                getElements().add(plane);
            }
        }
    }

    private Rectangle2D createBarShape(double barBaseX, double barY, double barWidth) {
    	
    	// For a horizontal bar, the bar thickness is the rectangle's height, and the rectangle
    	// spans from y minus height up to y.
    	double height = getBarWidth();
    	int maxHeight = getGroupView().getPlotArea().getHeight();
        double y = barY;
        double x = barBaseX;
    	Rectangle2D.Double shapeDocument = null;
        
        // Drops bars lying wholly outside the plot height. With height 20 and maxHeight 100, y =
        // 125 gives 105 >= 100, so the method returns null, and y = 0 also returns null.
        if(y - height >= maxHeight || y<= 0 ) {
            return null;
        }
        
        // A bar crossing the bottom edge is halved and pinned to the edge. Example: y = 110 and
        // height 20 give height 10 and y 100, so the rectangle spans 90 to 100.
        if(y > maxHeight) {
            height = height / 2;
            y = maxHeight;
        } else if(y - height < 0 ) {
            // A bar crossing the top edge keeps its y and only halves its height.
            height = height / 2;
        }
        
        shapeDocument = new Rectangle2D.Double(x, y - height, barWidth, height);
          
        return shapeDocument;
    }
    
    private Rectangle2D createColumnShape(double barX, double barY, double barHeight) {
    	
    	double width = getBarWidth();
    	int maxWidth = getGroupView().getPlotArea().getWidth();
        double y = barY;
        double x = barX;
    	Rectangle2D.Double shapeDocument = null;
        
        // Drops columns wholly left of zero or right of the plot width. Example: thickness 20 with
        // x = -25 gives -5 <= 0, so null is returned.
        if(x + width <= 0 || x >= maxWidth) {
            return null;
        }
        
        // A column crossing the left edge is halved and starts at zero. Example: x = -5 and width
        // 20 give x 0 and width 10.
        if(x < 0) {
            width = width / 2;
            x = 0;
        } else if(x + width > maxWidth) {
            width = width / 2;
        }
        
        shapeDocument = new Rectangle2D.Double(x, y, width, barHeight);
          
        return shapeDocument;
    }
    
    /**
     * Creates vertical column shapes.
     */
    protected void recalc2DColumnDefault() {
       
        CoordinatesSystem coord = getCoordinatesSystem();
        
        int seriesCount = getSeriesCount();
        int categoryCount = getCategoryCount();    
        
        Point2D baseLine = getPhysicalCategoryBaseLine();
        
        // each categories(=bar), each series
        for (int j = 0; j < categoryCount; j++){
            for (int i = 0; i < seriesCount; i++) {
                PlotPoint logicalCoordi = getLogicalPoint(i, j);
                if (logicalCoordi == null) {
                    continue;
                }
                Point2D convertedPoint = coord.convertPhysicalPoint(logicalCoordi); // get Point2D
                // get a top-left point2D to set rectangle 
                double x = convertedPoint.getX();
                double y = convertedPoint.getY();
                // Screen y grows downward, so a point with a larger y than the baseline is a
                // negative value.
                double height = (float)Math.abs(baseLine.getY() - convertedPoint.getY());

                // For a negative value the column's top is the baseline, and it extends down by
                // height.
                if(convertedPoint.getY() > baseLine.getY()) {
                	y = baseLine.getY();
                }
                
                if (!(height > 0)) {
                	continue;
                }
                
                Rectangle2D shapeDocument = createColumnShape(x, y, height);
                
                if(shapeDocument == null) {
                	continue;
                }

                // create a element
                ElementPlaneShape plane = new ElementPlaneShape(getRenderView()
                        .getElementStyle(i, j), getElements());
                plane.setAll(i, j, shapeDocument);
                getElements().add(plane);
            }
        }
    }

	/**
	 * It calculates width values of a shape of a bar or column element.
	 */
	protected void recalc2DSingleBarWidth(){
		
        Axis axis = getGroupView().getAxis((byte) 0);
		double ratio = elementDimension.getElementWidth();
		// Example: an axis length of 400 with a ratio of 0.05 gives a thickness of 20.
		this.barWidth = axis.getAxisPhysicalLength() * ratio;
	}
     
    /**
     * Returns a width value of a bar or column element.
     * 
     * @return double value of barWidth
     */
    final protected double getBarWidth(){
        return barWidth;
    }
    
    /**
     * Returns a bar chart format record of chart instance.

     * @return BarRec
     */
    protected BarRec getBarChartFormat(){
        // The cast throws ClassCastException if the chart type record is not a BarRec.
        return (BarRec) getChartFormatDoc().getChartTypeRec();
    }
    
    /**
     * Returns bar direction. If bar direction is horizontal, it returns true. 

     * @return a bar direction
     */
    protected boolean isHorizontalBar(){
        return getBarChartFormat().isHorizontalBar();
    }
}
