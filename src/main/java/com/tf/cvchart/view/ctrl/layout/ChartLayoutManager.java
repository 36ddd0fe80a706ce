package com.tf.cvchart.view.ctrl.layout;

/**
 * An interface for chart layout managers.
 */
public interface ChartLayoutManager {
	/**
	 * Lays out the chart components.
	 */
	public void doLayout();
}
