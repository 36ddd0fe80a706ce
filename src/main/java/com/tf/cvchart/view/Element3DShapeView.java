/*
 * Paints one face of a 3D chart element, then its drop lines. Surface shapes add fill, shading and
 * wireframe settings, while other shapes are filled unshaded and outlined. Faces of type 53 get a
 * single striped fill and outline. Other faces are filled, plain or shaded, given a 3D shadow from
 * the data format document, and outlined.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.DropLines;
import com.tf.cvchart.view.ctrl.Element3DShape;
import com.tf.cvchart.view.ctrl.Element3DSurfaceShape;

import java.awt.Shape;

public class Element3DShapeView extends ElementPlaneShapeView {

	/**
	 * Constructor
	 * 
	 * @param view controller
	 */
	public Element3DShapeView(AbstractNode view){
		super(view);
	}
	
	public void paint(ChartGraphics<?> g){

		Element3DShape es = (Element3DShape)controller;
		
		Shape shape = ((Element3DShape)controller).getShape();
	     // Nothing is painted, drop lines included, when the controller has no shape.
	     if (shape == null) {
	         return;
	     }
	     
	     int autoColor = ((Element3DShape)controller).getAutoColorIndex();
	     AreaFormatRec areaFormat = ((Element3DShape)controller).getAreaFormat();
	     LineFormatRec lineFormat = ((Element3DShape)controller).getLineFormat();
	     FillEffectFormat fillEffectFormat = es.getFillEffectFormat();
	     Shape wireframe = null;
		 // Defaults for non-surface shapes: filled, unshaded, shade factor 1, outline taken from
		 // the shape itself.
		 boolean isFilled = true;
		 boolean isShaded = false;
		 double shadow_val = 1;
	     if (es instanceof Element3DSurfaceShape) {
	    	 
	    	 isFilled = ((Element3DSurfaceShape)es).isFilled(); 
			 isShaded = ((Element3DSurfaceShape)es).isShaded();
			 shadow_val = ((Element3DSurfaceShape)es).getCos();	 
			 wireframe = ((Element3DSurfaceShape)es).getWireframe();
	     }
	     // face type 53: wireframe 3D face, filled with a diagonal stripe pattern
	     if(es.getFaceType() == 53){
	    	 boolean isCategoryAxisHorizontal = es.isCategoryAxisHorizontal();
	    	 byte patternType = isCategoryAxisHorizontal ? (byte) 3 : (byte) 2;
	    	 g.fillAndDraw(shape
	    			 , lineFormat
	    			 , areaFormat
	    			 , fillEffectFormat
	    			 , es.getAutoLineFormat()
	    			 , autoColor
	    			 , patternType);
	    }else{
	    	if(isFilled){
	    		if(isShaded){
	    			g.fillShaded(shape, areaFormat, fillEffectFormat, autoColor, shadow_val);
	    		}else{
	    			g.fill(shape, areaFormat, fillEffectFormat, autoColor);
	    		}
	    		boolean isFrontBackgrounWall = ((Element3DShape)controller).isFrontBackgrounWall();
	    		g.fill3DShadow(shape, ((DataFormatDoc)es.getModel()).getDataAreaFormat(), 
	    				es.getFaceType(), es.isLineChart(), isFrontBackgrounWall);
	    	}
	    	// A surface's wireframe, when present, replaces the face outline.
	    	if(wireframe == null){
	    		g.drawShape(shape, lineFormat, es.getAutoLineFormat());
	    	}else{
	    		g.drawShape(wireframe, lineFormat, es.getAutoLineFormat());
	    	}
	    }
	    
		drawDropLines(g, es);
	}
	
	/**
	 * Drop lines come from the element's grandparent ChartFormat, whose own grandparent must be an
	 * AxisGroup. Line charts draw the lines for this series and category. Other charts draw only
	 * for faces of type 2: per series when axis 2 exists, and all at once otherwise.
	 */
	private void drawDropLines(ChartGraphics<?> g,Element3DShape ePlane){
		ChartFormat chartFormat = (ChartFormat)ePlane.getParent().getParent();
		DropLines dropLines = chartFormat.getDropLines();
		if(dropLines == null){
			return;
		}
		
		boolean isLineChart = chartFormat.isLineChart();
		AxisGroup axisGroup = (AxisGroup)chartFormat.getParent().getParent();
		boolean isAxis2 = axisGroup.getAxis((byte) 2) != null;

		if (isLineChart) {
			dropLines.paintDropLines(ePlane.getSeriesIndex(), ePlane.getCategoryIndex(), g);
		} else if (ePlane.getFaceType() == 2) {
			if (isAxis2) {
				dropLines.paintDropLines(ePlane.getSeriesIndex(), -1, g);
			} else {
				dropLines.paint(g);
			}
		}
	}
}
