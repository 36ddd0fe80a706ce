package com.tf.cvchart.view;

import com.tf.cvchart.view.ctrl.AbstractNode;

/**
 * A view which represents window of SeriesLines
 */
public class SeriesLinesView extends LinesView {

	/**
	 * This adds nothing, so series lines are painted exactly as LinesView paints lines.
	 */
	public SeriesLinesView(final AbstractNode c) {
		super(c);
	}
}
