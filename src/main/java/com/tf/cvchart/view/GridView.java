/*
 * Draws the gridlines of a chart axis from point arrays held by the Grid controller, choosing one
 * of three layouts. paintContent does nothing unless the grid is showing. Radar charts get rings
 * built by rotating each start point around the chart, 3D charts other than surface and pie get
 * two joined segments per gridline, and all other charts get one segment. Each loop takes the
 * gridline count from row 0 of the array, and every segment is drawn through drawLine with the
 * same line format record and a new LineFormat.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Grid;
import com.tf.cvchart.view.ctrl.data.LineFormat;
import com.tf.cvchart.view.ctrl.util.CVChartMathUtils;

import java.awt.geom.Point2D;

/**
 * A view which represents window of Grid
 */
public class GridView extends AbstractView {

	public GridView(AbstractNode c) {
		super(c);
	}

	/**
	 * Paints for foreground content of Grid
	 * 
	 * @param g
	 *            graphic
	 */
	public void paintContent(final ChartGraphics<?> g) {
		final Grid ctrl = (Grid) controller;

		if (ctrl.isShowing()) {
			final Point2D[][] gridPointsArray = ctrl.getGridPoints();
			if (ctrl.isRadarChart()) {
				drawRadarGrid(g, gridPointsArray, ctrl.getAxisHeight(),
						ctrl.getCategoryCount(), ctrl.getLineFormat());
			} else {
				if (ctrl.is3DChartExceptSurfacePie()) {
					draw3D(g, gridPointsArray, ctrl.getLineFormat());
				} else {
					drawGeneral(g, gridPointsArray, ctrl.getLineFormat());
				}
			}
		}
	}

	/**
	 * Draws grids of general chart type
	 */
	private void drawGeneral(final ChartGraphics<?> g,
			final Point2D[][] gridPointsArray, final LineFormatRec lineFat) {

		// Row 0 holds start points and row 1 holds end points at the same index, so three entries
		// in row 0 draw three lines; a null array draws nothing because the null test is in the
		// loop condition.
		for (int i = 0; gridPointsArray != null && i < gridPointsArray[0].length; i++) {
			drawLine(g, lineFat, gridPointsArray[0][i], gridPointsArray[1][i]);
		}
	}

	/**
	 * Draws grids of 3D chart type except for Surface and Pie
	 */
	private void draw3D(final ChartGraphics<?> g, final Point2D[][] gridPointsArray, final LineFormatRec lineFat) {

		for (int i = 0; gridPointsArray != null && i < gridPointsArray[0].length; i++) {
			drawLine(g, lineFat, gridPointsArray[0][i], gridPointsArray[1][i]);
			// The second segment starts where the first one ends and runs to the row-2 point, so
			// each 3D gridline bends at its row-1 point.
			drawLine(g, lineFat, gridPointsArray[1][i], gridPointsArray[2][i]);
		}
	}

	/**
	 * Draws grids of Radar Chart
	 */
	private void drawRadarGrid(final ChartGraphics<?> g, final Point2D[][] gridPointsArray, final int plotAreaHeight,
			final int valCate, final LineFormatRec lineFat) {

		for (int i = 0; gridPointsArray != null && i < gridPointsArray[0].length; i++) {
			Point2D a = gridPointsArray[0][i];
			// Each step rotates the row-0 point by 360 / valCate * j degrees about plotAreaHeight
			// and joins it to the previous point. With valCate 4 the angles are 90, 180, 270 and
			// 360, giving four segments per ring; a count of 0 draws nothing.
			for (int j = 1; j <= valCate; j++) {
				Point2D b = CVChartMathUtils.rotate(360.0 / valCate * j, gridPointsArray[0][i], plotAreaHeight);
				drawLine(g, lineFat, a, b);
				a = b;
			}
		}

	}

	/**
	 * Draw a line to graphics.
	 */
	private void drawLine(final ChartGraphics<?> g, final LineFormatRec lineFat, final Point2D a,
			final Point2D b) {
		g.drawLine(a, b, lineFat, new LineFormat());
	}
}
