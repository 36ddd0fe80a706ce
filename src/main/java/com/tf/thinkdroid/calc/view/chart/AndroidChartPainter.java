/*
 * Connects the shared chart view painter to an Android Canvas. The graphics objects it creates are
 * anti-aliased for both shapes and text, and painters it creates for other chart documents use the
 * same home sheet. paintChart sets the chart bounds, then moves and clips the canvas to the chart
 * rectangle, passes the canvas to the chart graphics, lets the chart controller paint, and finally
 * restores the canvas.
 */
package com.tf.thinkdroid.calc.view.chart;

import android.graphics.Canvas;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvcalc.view.chart.abs.ChartGraphics;
import com.tf.cvcalc.view.chart.abs.ChartViewPainter;

public class AndroidChartPainter extends ChartViewPainter<Canvas> {

	public AndroidChartPainter(ChartDoc chartDoc, CVSheet cvSheet) {
		super(chartDoc, cvSheet);
	}

	@Override 
	protected ChartGraphics<Canvas> createGraphics(CVBook book) {
		AndroidChartGraphics graphics = new AndroidChartGraphics(book);
		graphics.setAntiAlias(true);
		graphics.setTextAntiAlias(true);
		
		return graphics;
	}

	@Override 
	protected ChartViewPainter<Canvas> createPainter(ChartDoc doc) {
		// The new painter is tied to this painter's home sheet, whatever chart document it is
		// given.
		return new AndroidChartPainter(doc, getChartHomeSheet());
	}

	public void paintChart(Canvas canvas, int x, int y, int width, int 
			height) {
		setBounds(x, y, width, height, false);
		
		// The saved count is restored at the end, so the translate and clip do not carry over to
		// later drawing on the same canvas.
		int offset = canvas.save();
		canvas.translate(x, y);
		canvas.clipRect(0,0,width,height);
		
		ChartGraphics<Canvas> grapics = getChartGraphics();
		grapics.setGraphics(canvas);
		getChartController().paint(grapics);
		
		canvas.restoreToCount(offset);
	}
}
