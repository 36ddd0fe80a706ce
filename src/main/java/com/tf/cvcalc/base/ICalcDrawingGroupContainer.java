/*
 * Declares the callbacks through which sheets report the shape id clusters they take.
 */
package com.tf.cvcalc.base;

import com.tf.drawing.IDrawingGroupContainer;

/**
 * The drawing group of a book: it hands out the shape id clusters of its sheets.
 */
public interface ICalcDrawingGroupContainer extends IDrawingGroupContainer {

	/**
	 * Called when a sheet's container takes a new cluster.
	 */
	public void clusterAdded(ICalcDrawingContainer dc, int clusterID);

	public void confirmLastCluster(ICalcDrawingContainer dc);
}
