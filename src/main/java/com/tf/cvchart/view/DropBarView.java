/*
 * Fills and outlines a drop bar's bounds with its line, area and fill effect formats.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.DropBar;
import com.tf.cvchart.view.ctrl.data.LineFormat;

public class DropBarView extends AbstractView {

	/**
	 * Constructor
	 * 
	 * @param view
	 */
	public DropBarView(AbstractNode view) {
		super(view);
	}
	
	public void paintContent(ChartGraphics<?> g) {
		DropBar dropBar = (DropBar)controller;
		// Type 0 passes 39 in the auto color position of fillAndDraw; any other type passes 0.
		int index = dropBar.getType() == 0 ? 39 : 0;
		
		g.fillAndDraw(dropBar.getBounds(), dropBar.getLineFormat(), dropBar.getAreaFormat(),
				dropBar.getDropBarFillEffectFormat(), new LineFormat(), index);
	}
}
