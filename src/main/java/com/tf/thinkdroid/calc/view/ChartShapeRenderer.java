/*
 * Renders a chart shape by painting its ChartDoc through AndroidChartViewPainter into the shape's
 * logical bounds. The owning sheet is found once, at construction, from the top-level shape's
 * container, and each draw call builds a fresh painter for the chart and that sheet.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.IShape;
import com.tf.drawing.util.DrawingUtil;
import com.tf.thinkdroid.calc.view.chart.AndroidChartViewPainter;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;

public class ChartShapeRenderer extends ShapeRenderer {
	
	/** The chart doc */
	private ChartDoc chartDoc;
	
	/** The sheet */
	private CVSheet sheet;
	
	/**
	 * Constructor
	 * 
	 * @param shape The chart shape
	 * @param chartDoc The chart doc
	 */
	public ChartShapeRenderer(IShape shape, ChartDoc chartDoc) {
		super(shape);
		
		sheet = (CVSheet) DrawingUtil.getTopLevelShape(shape).getContainer();
		this.chartDoc = chartDoc;
	}

	/**
	 * {@inheritDoc}
	 */
	public void draw(Canvas canvas, Rect outBounds, RectF logicalBounds, float zoomLevel) {
		
		int curCount = canvas.save();
		
		// The chart is painted at 0,0, so this translation places it at the bounds' top-left
		// corner; restoreToCount undoes it for later drawing on the same canvas.
		canvas.translate(logicalBounds.left, logicalBounds.top);
		
		AndroidChartViewPainter painter = 
				new AndroidChartViewPainter(chartDoc, sheet, sheet);
		painter.paintChart(canvas, 0, 0, (int)logicalBounds.width(), (int)logicalBounds.height());
		
		canvas.restoreToCount(curCount);
	}
}
