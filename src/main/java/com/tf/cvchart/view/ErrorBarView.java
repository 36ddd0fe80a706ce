package com.tf.cvchart.view;

import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.ErrorBar;
import com.tf.cvchart.view.ctrl.data.LineFormat;

import java.awt.geom.Point2D;

/**
 * A view which represents window of ErrorBar
 */
public class ErrorBarView extends AbstractView {

	public ErrorBarView(final AbstractNode c) {
		super(c);
	}

	/**
	 * Paints content of errorBar
	 * 
	 * @param g
	 *            graphics
	 */
	public void paintContent(final ChartGraphics<?> g) {
		final ErrorBar ctrl = (ErrorBar) controller;
		final Point2D.Float[] e = ctrl.getErrorPoints();// The end side of error
														// bar.
		final Point2D.Float[] s = ctrl.getSourcePoints();// The start side of
															// error bar.
		final LineFormatRec lfr = ctrl.getLineFormat();
		// Start and end points are paired by index, so s must hold at least as many points as e.
		for (int i = 0; i < e.length; i++) {
			g.drawLine(s[i].x, s[i].y, e[i].x, e[i].y, lfr, new LineFormat());// The main bar of error bar.
			// The cap crosses the bar at its end point, from 3 before it to 4 past it. It is
			// vertical for horizontal bars or minus/plus direction, and horizontal otherwise.
			if (ctrl.isTSqured()) {
				if (ctrl.isHorizontalBar() || ctrl.isDirectionMinusOrPlus()) {
					g.drawLine(e[i].x, e[i].y - 3, e[i].x, e[i].y + 4, lfr, new LineFormat());// vertical cap.
				} else {
					g.drawLine(e[i].x - 3, e[i].y, e[i].x + 4, e[i].y, lfr, new LineFormat());// horizontal cap.
				}
			}
		}
	}
}
