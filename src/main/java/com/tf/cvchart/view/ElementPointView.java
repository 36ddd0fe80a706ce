package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.DropLines;
import com.tf.cvchart.view.ctrl.ElementPoint;

import java.awt.Shape;

/**
 * A view which represents window of ElementPoint
 */
public class ElementPointView extends AbstractView {

	public ElementPointView(AbstractNode c) {
		super(c);
	}

	/**
	 * Paints the connecting line and drop lines of the element point
	 * 
	 * @param g
	 *            graphic
	 */
	public void paint(final ChartGraphics<?> g) {
		final ElementPoint ctrl = (ElementPoint) controller;
		final Shape lineShape = ctrl.getLineShape();

		// The connecting line needs both the flag and a non-null shape. Drop lines are painted
		// after it, so they land on top.
		if (ctrl.isDrawLine() && lineShape != null) {
			g.drawShape(lineShape, ctrl.getLineFormat(), ctrl.getAutoLineFormat());
		}
		
		// Drop lines are optional, and a null value skips them.
		DropLines dropLines = ctrl.getDropLines();
		if(dropLines != null) {
			dropLines.paint(g);
		}
	}
}
