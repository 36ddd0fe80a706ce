package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.abs.ChartViewPainter;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.CompositeNode;
import com.tf.cvchart.view.ctrl.util.IChartFontResizable;

import java.awt.Dimension;

/**
 * The Scale manager for the ChartViewComponent
 */
public class ChartScaleManager {
	
	private Dimension initialChartSize = null;
	
	private ChartViewPainter<?> chartViewcomp;
	
	public ChartScaleManager(ChartViewPainter<?> chartViewcomp) {
		this.chartViewcomp = chartViewcomp;
	}
	
	public void initialize(int width, int height) {
		initialChartSize = new Dimension(width, height); 
	}
	
	public float getWidthScaleFactor() {
		// A zero initial width gives an infinite factor rather than an exception, because the
		// division is done in float.
		return chartViewcomp.getWidth() / (float)initialChartSize.width;
	}
	
	public float getHeightScaleFactor() {
		return chartViewcomp.getHeight() / (float)initialChartSize.height;
	}
	
	/**
	 * if using zoom ratio, the width, height is calculating zoom ratio value.
	 * So, in this case, the scale factor need zoom ratio change.
	 * Therefore the smaller of the width and height scale factors is divided by the zoom ratio.
	 */
	public float getAvgScaleFactor(float zoomRatio) {
		// Example: initial size 400x300, current size 800x450, zoom 1.5 gives min(2.0, 1.5) / 1.5
		// = 1.0. initialize() must have been called first.
		return Math.min(getWidthScaleFactor(), getHeightScaleFactor()) * (1f / zoomRatio);
	}
	
	public boolean isInitialized() {
		return initialChartSize != null;
	}
	
	public void changeScale(float zoomRatio) {
		changeCompositeView(chartViewcomp.getChartController(), getAvgScaleFactor(zoomRatio));
	}
	
	/**
	 * Walks the node tree depth first and applies the same factor to every font-resizable node.
	 */
	private void changeCompositeView(CompositeNode comp, float scaleFactor) {
		if(comp instanceof IChartFontResizable) {
			((IChartFontResizable)comp).changeFontSizeScale(chartViewcomp.getCellFontMgr(), scaleFactor);
		}
		int childCount = comp.getChildCount();
		for (int i = 0; i < childCount; i++) {
			AbstractNode node = comp.getChild(i);
			if(node instanceof IChartFontResizable) {
				((IChartFontResizable)node).changeFontSizeScale(chartViewcomp.getCellFontMgr(), scaleFactor);
			}
			if(node instanceof CompositeNode) {
				changeCompositeView((CompositeNode)node, scaleFactor);
			}
		}
	}
}
