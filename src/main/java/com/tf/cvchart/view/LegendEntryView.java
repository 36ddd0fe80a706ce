/*
 * Draws a legend entry's label: the controller's text object gets the entry's color index, font
 * index and the graphics zoom ratio, then it is turned into paint info fitted to the entry text
 * bounds and drawn in those bounds.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.LegendEntry;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;

public class LegendEntryView extends CompositeView {

	public LegendEntryView(final AbstractNode controller) {
		super(controller);
	}

	/**
	 * Paints the entry text.
	 */
	public void paintContent(final ChartGraphics<?> g) {
		final LegendEntry c = (LegendEntry) controller;
		final AttributedChartText text = c.getAttributedChartText();
		final ChartTextPaintInfo textPaintInfo = c.getChartTextPaintInfo();
		
		// These setters run before generateTextPaintInfo, so the paint info is built from the
		// updated text.
		text.setColorIndex(c.getFontColorIndex());
		text.setFontIndex(c.getFontIndex());
		text.setZoomRatio(g.getZoomRatio());
		textPaintInfo.generateTextPaintInfo(text, c.getEntryTextBounds(), c.isAutoColor());
		g.drawText(textPaintInfo, c.getEntryTextBounds());
	}
}
