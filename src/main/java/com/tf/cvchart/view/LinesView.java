/*
 * Strokes each line in the Lines controller's list, in list order, with the controller's single
 * line format record and a new LineFormat. An empty list draws nothing.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Lines;
import com.tf.cvchart.view.ctrl.data.ChartLine;
import com.tf.cvchart.view.ctrl.data.LineFormat;

import java.util.ArrayList;

/**
 * A view which represents window of Lines
 */
public class LinesView extends AbstractView {

	public LinesView(final AbstractNode c) {
		super(c);
	}

	/**
	 * Paints content of lines
	 * 
	 * @param g
	 *            graphics
	 */
	public void paintContent(final ChartGraphics<?> g) {
		final Lines ctrl = (Lines) controller;
		final LineFormatRec lfr = ctrl.getLineFormat();
		final ArrayList<ChartLine> lineList = ctrl.getLineList();

		// The size is read once before the loop, so the list is expected not to change while it is
		// painted.
		int size = lineList.size();
		for (int i=0; i<size; i++) {
			g.drawShape(lineList.get(i).getLine(), lfr, new LineFormat());
		}
	}

}
