/*
 * Paints a bubble element's shape with its own line, area and fill effect formats, its auto line
 * format and its auto color, skipping elements without a shape.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.ElementBubbleShape;

import java.awt.Shape;

public class ElementBubbleShapeView extends ElementPlaneShapeView {

	/**
	 * Constructor
	 * 
	 * @param view controller
	 */
	public ElementBubbleShapeView(AbstractNode view) {
		super(view);
	}

	public void paint(ChartGraphics<?> g) {
		Shape shape = ((ElementBubbleShape) controller).getShape();
		if (shape == null) {
			return;
		}

		int autoColor = ((ElementBubbleShape) controller).getAutoColorIndex();
		AreaFormatRec areaFormat = ((ElementBubbleShape) controller).getAreaFormat();
		LineFormatRec lineFormat = ((ElementBubbleShape) controller).getLineFormat();
		FillEffectFormat fillEffectFormat = ((ElementBubbleShape) controller).getFillEffectFormat();

		// 3D bubbles pass an extra byte 1 to fillAndDraw; flat bubbles use the call without it.
		if (((ElementBubbleShape) controller).isBubble3D()){
			g.fillAndDraw(shape, lineFormat, areaFormat, fillEffectFormat, ((ElementBubbleShape) controller).getAutoLineFormat(), autoColor,
					(byte) 1);
		}else{
			g.fillAndDraw(shape, lineFormat, areaFormat, fillEffectFormat, ((ElementBubbleShape) controller).getAutoLineFormat(),
					autoColor);
		}
	}
}
