package com.tf.drawing.openxml.drawingml.im.chart;

import com.tf.common.imageutil.TFPicture;

/**
 * Handed to makeChartImage together with the archive and the chart part path.
 */
public interface IChartShapeInfoLinker {
	
	/** 
	 * Returns the width of the shape.
	 */
	public int getChartShapeWidth();
	
	/** 
	 * Returns the height of the shape.
	 */
	public int getChartShapeHeight();
	
	public void addImage(TFPicture image);

}
