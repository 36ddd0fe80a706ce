/*
 * Base view that paints a chart node in three steps (frame fill, content, frame line), each an
 * empty hook that subclasses override, with the node held as controller.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;

public class AbstractView {

	/** a model of a view. */
	AbstractNode controller;
	
	public AbstractView(AbstractNode controller) {
		this.controller = controller;
	}

	public void paint(ChartGraphics<?> g) {
		paintFrameFill(g);
		paintContent(g);
		paintFrameLine(g);
	}
	
	public void paintFrameFill(ChartGraphics<?> g) {
		
	}

	public void paintContent(ChartGraphics<?> g) {
		
	}
	
	public void paintFrameLine(ChartGraphics<?> g) {
		
	}

}
