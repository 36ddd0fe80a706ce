/*
 * Contract for rendering a chart part read from an archive into an image, using a theme and a
 * shape linker.
 */
package com.tf.drawing.openxml.drawingml.im.chart;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.io.CachedZipFile;

public interface IChartImageMaker {
	
	/**
	 * makes the image of the chart.
	 */
	public void makeChartImage(CachedZipFile archive, String chartPath, IDrawingMLThemeCore theme,
			IChartShapeInfoLinker infoLinker);
}
