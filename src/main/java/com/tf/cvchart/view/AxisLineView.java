package com.tf.cvchart.view;

import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.AxisLine;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.util.CVChartMathUtils;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * the view of the axis line node
 */
public class AxisLineView extends AbstractView {

	/**
	 * Constructor
	 * 
	 * @param view
	 */
	public AxisLineView(AbstractNode view) {
		super(view);
	}
	
	/**
	 * Draws the axis line first; a radar axis then adds one spoke per further category.
	 */
	public void paintContent(ChartGraphics<?> g) {
	    
		AxisLine axisLine = (AxisLine)controller;

		if (axisLine.isShow()) {
			g.drawShape(axisLine.getLine(), axisLine.getLineFormat(), new LineFormat());
			
			if (axisLine.isRadarAxis()) {
				paintRadarAxis(g, axisLine.getLineFormat(), new LineFormat());
			}
		}		
		
	}

	/**
	 * Paints a radar axis line.
	 * 
	 * @param g the graphics
	 * @param linePre the line format record of the document
	 * @param lineText the line format of the auto line
	 */
	private void paintRadarAxis(ChartGraphics<?> g, LineFormatRec linePre, LineFormat lineText) {
		
		AxisLine axisLine = (AxisLine)controller;
		
		int categoryCnt = axisLine.getCategoryCount();
		Line2D line = axisLine.getLine();
		
		int lenVal = axisLine.getAxisHeight();
		
		// Starts at 1 because the unrotated spoke is the line already drawn; with 4 categories
		// spokes sit at 90, 180 and 270 degrees. Zero or one category draws no spoke.
		for (int i = 1; i < categoryCnt; i++) {
			
			double rotateAngle = 360.0 / categoryCnt * i;
			Point2D rotatedPnt = CVChartMathUtils.rotate(rotateAngle, line.getP2(), lenVal);
			
			g.drawLine(line.getP1(), rotatedPnt, linePre, lineText);
		}
	}
	
}
