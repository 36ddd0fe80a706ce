/*
 * A surface-chart face element that extends the 3D shape. It adds a legend band index, a wireframe
 * outline, a cosine value and filled and shaded flags.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.util.ChartColorMap;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;

import java.awt.Shape;

public class Element3DSurfaceShape extends Element3DShape {
																	
	private Shape wireframe;
	/**
	 * cos is 1.0 until setAll sets it.
	 */
	private double cos = 1.0;
	private boolean filled = true;
	private boolean shaded = false;
	
	
	private int legendIndex;

	public Element3DSurfaceShape(Node model, AbstractNode parent) {
		super(model, parent);
	}
	
	public void setAll(int categoryIndex, int seriesIndex, Shape shape, float zAxisSum, byte faceType, DrawingCube drawingCube,
			int legendIndex, Shape wireframe, double cos) {
		
		// The first six arguments go to the 3D shape, and the last three are kept here.
		super.setAll(categoryIndex, seriesIndex, shape, zAxisSum, faceType, drawingCube);
		this.legendIndex = legendIndex;
		
		this.wireframe = wireframe;
		this.cos = cos;
	}
	
	public int getLegendIndex() {
		return this.legendIndex;
	}
	
	@Override
	public int getAutoColorIndex() {
		// The color comes only from legendIndex, with no category (-1) and no vary color. So faces
		// in the same band share a color whatever their series or category.
		return ChartColorMap.getDefaultColor((byte) 0, 
				legendIndex, -1, false);
	}
	
	public boolean isFilled() {
		return filled;
	}
	
	public void setFilled(boolean filled) {
		this.filled = filled;
	}
	
	public Shape getWireframe() {
		return wireframe;
	}

	/**
	 * 
	 * @param shaded the shaded to set
	 */
	public void setShaded(boolean shaded) {
		this.shaded = shaded;
	}
	
	/**
	 * 
	 * @return the shaded
	 */
	public boolean isShaded() {
		return this.shaded;
	}
	
	/**
	 * Returns cos(theta).
	 * 
	 * @return cos(theta)
	 */
	public double getCos() {
		return this.cos;
	}
	
	@Override
	public boolean isFrontBackgrounWall() {
		// This always returns false and never consults the drawing cube.
		return false;
	}
}
