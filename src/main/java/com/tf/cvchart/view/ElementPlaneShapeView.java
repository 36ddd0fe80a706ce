/*
 * Paints a flat chart element. Its shape is filled and outlined with the area, line and fill
 * formats of its data format document, plus the element's auto line format and color. Then the
 * drop lines of the grandparent ChartFormat are painted whole.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.DropLines;
import com.tf.cvchart.view.ctrl.ElementPlaneShape;

import java.awt.Shape;

public class ElementPlaneShapeView extends AbstractView {

	/**
	 * Constructor
	 * 
	 * @param view controller
	 */
	public ElementPlaneShapeView(AbstractNode view){
		super(view);
	}
	
	public void paint(ChartGraphics<?> g) {

		ElementPlaneShape ep = (ElementPlaneShape)controller;
		// The node's model must be a DataFormatDoc.
		DataFormatDoc dataFormatDoc = (DataFormatDoc)ep.getModel();

		Shape shape = ((ElementPlaneShape)controller).getShape();
	     // Without a shape, neither the element nor its drop lines are painted.
	     if (shape == null) {
	         return;
	     }
	     
	     int autoColor = ((ElementPlaneShape)controller).getAutoColorIndex();
	     AreaFormatRec areaFormat = dataFormatDoc.getDataAreaFormat();
	     LineFormatRec lineFormat = dataFormatDoc.getDataLineFormat();
	     FillEffectFormat fillEffectFormat = dataFormatDoc.getDataFillFormat();
	     g.fillAndDraw(shape, lineFormat, areaFormat, fillEffectFormat, ((ElementPlaneShape)controller).getAutoLineFormat(), autoColor);
	    
		ChartFormat dataSeries = ((ChartFormat)ep.getParent().getParent());
		DropLines dropLines = dataSeries.getDropLines();
		if (dropLines != null) {
			dropLines.paint(g);
		}
	}
}
