package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;

/**
 * This class renders radar charts with lines.
 */
public class RadarRenderer extends LineRenderer {
	/**
	 * Radar Renderer constructor.
	 * 
	 * @param group
	 *            parent GroupOfElements
	 */
	public RadarRenderer(GroupOfElements group) {
		// All drawing is inherited from LineRenderer, which closes radar lines and never smooths
		// them.
		super(group);
	}
}
