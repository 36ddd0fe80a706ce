/*
 * Turns each (series, category) value of a stacked chart into a flat rectangle and appends it to
 * the shared element group. For horizontal bars and for vertical columns, a segment runs between
 * two physical positions: the one for the point from getFloorLogicalPoint and the one for the
 * value's own point. The shape helpers then place that segment across the category axis at the bar
 * width, and clip or drop it against the plot area. Each kept rectangle is wrapped in an
 * ElementPlaneShape that carries the element's style and its series and category indices.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.ElementPlaneShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Generates the bar or column graph of the stack charts.
 */
public class StackBarRenderer extends BarRenderer {

	/**
	 * Creates the renderer of the stack charts.
	 */
	public StackBarRenderer(GroupOfElements elems) {
		super(elems);
	}	

	protected void recalc2DBarDefault() {
        CoordinatesSystem coord = getCoordinatesSystem();

        int nSeries = getSeriesCount();
        int nCategories = getCategoryCount();
        Point2D lastPoint = getPhysicalCategoryBaseLineAtZero();
        
		for (int nCategory = 0; nCategory < nCategories; nCategory++) {
        	double logicalX;

            for (int nSeriesIndex = 0; nSeriesIndex < nSeries; nSeriesIndex++) {
				logicalX = lastPoint.getX();

                PlotPoint plotPoint = getLogicalPoint(nSeriesIndex, nCategory);
                // A missing point produces no element, and skipping it here also avoids converting
                // a null point.
                if (plotPoint == null) {
                    continue;
                }
           
				PlotPoint preLogicalPoint;

				preLogicalPoint = getFloorLogicalPoint(nSeriesIndex, nCategory);

				// To calculate the correct positions.
                Point2D pt = coord.convertPhysicalPoint(plotPoint);
                double y = pt.getY();
                Point2D preLogicalStartPoint = coord.convertPhysicalPoint(preLogicalPoint);

                double x = pt.getX();
                double preLogicalX = preLogicalStartPoint.getX();

                // Taking the smaller x makes the rectangle start at its left end whichever way the
                // segment points; for example, x = 80 and floor x = 50 give a left edge of 50 and
                // a length of 30.
                double pointX = Math.min(x, preLogicalX);
                
				// Calculates the length of bar.
				double min = (float)Math.abs(preLogicalX - x);
				if (min > 0) {
					Rectangle2D rc = createBarShape(pointX, y, min);
					// createBarShape returns null when the bar falls wholly outside the plot
					// area's height.
					if (rc != null) {
						ElementPlaneShape shape =
		                	new ElementPlaneShape(getRenderView().getElementStyle(nSeriesIndex, nCategory),
		                		getElements());
                    	shape.setAll(nSeriesIndex, nCategory, rc);
		                getElements().add(shape);
					}
                }
        	}
         }
    }

    /**
     * Sets the columns of the stack type chart.
     */
    protected void recalc2DColumnDefault() {
        CoordinatesSystem coord = getCoordinatesSystem();

        int nSeries = getSeriesCount();
        int nCategories = getCategoryCount();

		for (int nCategory = 0; nCategory < nCategories; nCategory++)
            for (int nSeriesIndex = 0; nSeriesIndex < nSeries; nSeriesIndex++) {
                PlotPoint plotPoint = getLogicalPoint(nSeriesIndex, nCategory);
                if (plotPoint == null) {
                    continue;
                }
                
				PlotPoint preLogicalPoint;

				preLogicalPoint = getFloorLogicalPoint(nSeriesIndex, nCategory);
				// To calculate the correct positions.
                Point2D pt = coord.convertPhysicalPoint(plotPoint);
                double x = pt.getX();
                Point2D preLogicalStartPoint = coord.convertPhysicalPoint(preLogicalPoint);

                double y = pt.getY();
                double preLogicalY = preLogicalStartPoint.getY();
                // The rectangle starts at the smaller y and extends by the gap, so it covers the
                // span between both ends in either direction.
                double pointY = Math.min(y, preLogicalY);

				// Calculates the length of column.
				double min = (float)Math.abs(preLogicalY - y);
				if (min > 0) {
					Rectangle2D rc = createColumnShape(x, pointY, min);
	            	if (rc != null) {
						ElementPlaneShape shape =
	                    	new ElementPlaneShape(getRenderView().getElementStyle(nSeriesIndex, nCategory),
		                    		getElements());
	                	shape.setAll(nSeriesIndex, nCategory, rc);
	                	getElements().add(shape);
	            	}
                }
            }
    }
    
    /**
     * Places a bar of thickness getBarWidth whose lower edge is at y and which spans width from x.
     * It returns null when the top edge is at or beyond the plot height, or when y is at or above
     * 0. A bar that overlaps an edge has its thickness halved; with a plot height of 200 and a bar
     * width of 20, y = 210 becomes thickness 10 with y clamped to 200 (spanning 190 to 200), and y
     * = 10 gives thickness 10 spanning 0 to 10.
     */
    private Rectangle2D createBarShape(double x, double y, double width) {
    	double shapeHeight = getBarWidth();
    	Rectangle2D.Double shape = null;
    	int plotAreaHeight = getGroupView().getPlotArea().getHeight();
    	
		if (((y - shapeHeight) >= plotAreaHeight) || (y <= 0)) {
			shape = null;
    	} else {
    		if (y > plotAreaHeight) {
    			shapeHeight /= 2;
    			y = plotAreaHeight;
    		} else if ((y - shapeHeight) < 0) {
    			shapeHeight /= 2;
    		}
        	shape = new Rectangle2D.Double(x, y - shapeHeight, width, shapeHeight);
		}
        return shape;
    }

    /**
     * Does the same along x for columns: it returns null when the right edge is at or left of 0,
     * or x is at or beyond the plot width. Partial overlap halves the thickness, and a negative x
     * is clamped to 0; with a plot width of 300 and a bar width of 20, x = -5 gives a width of 10
     * from 0, and x = 290 gives a width of 10 from 290.
     */
    private Rectangle2D createColumnShape(double x, double y, double height) {
    	double shapeWidth = getBarWidth();
    	Rectangle2D.Double shape = null;
    	int plotAreaWidth = getGroupView().getPlotArea().getWidth();
		if (((x + shapeWidth) <= 0) || (x >= plotAreaWidth)) {
			shape = null;
		} else {
			if (x < 0) {
				shapeWidth /= 2;
				x = 0;
			} else if ((x + shapeWidth) > plotAreaWidth) {
				shapeWidth /= 2;
			}
			shape = new Rectangle2D.Double(x, y, shapeWidth, height);
		}
        return shape;
    }

}
