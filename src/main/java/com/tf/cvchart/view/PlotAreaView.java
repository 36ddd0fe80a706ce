/*
 * Paints the plot area's background and border from its FrameDoc. paintFrameFill always fills the
 * bounds: when a frame exists it uses the frame's area format and pattern with 39, and when none
 * exists it passes nulls with 57. paintFrameLine draws the border only when a frame exists.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.PlotArea;
import com.tf.cvchart.view.ctrl.data.LineFormat;

/**
 * A view which represents window of PlotArea
 */
public class PlotAreaView extends AbstractView {

	public PlotAreaView(final AbstractNode c) {
		super(c);
	}

	/**
	 * Fills background of PlotArea
	 * 
	 * @param g
	 *            graphic
	 */
	public void paintFrameFill(final ChartGraphics<?> g) {
		final PlotArea ctrl = (PlotArea) controller;
		final FrameDoc frameDoc = ctrl.getFrameDoc();

		if (frameDoc != null) {
			g.fill(ctrl.getBounds(), frameDoc.getFrameAreaFormat(), frameDoc
					.getFramePattern(), 39);
		} else {
			g.fill(ctrl.getBounds(), null, null, 57);
		}
	}

	public void paintFrameLine(final ChartGraphics<?> g) {
		final PlotArea ctrl = (PlotArea) controller;
		final FrameDoc frameDoc = ctrl.getFrameDoc();

		if (frameDoc != null) {
			g.drawFrameLine(ctrl.getBounds(), false, frameDoc.getFrameLineFormat(), 
					new LineFormat());
		}
	}

}
