package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;

/**
 * Generates the line or stackline graph to render.
 */
public class StackLineRenderer extends LineRenderer {

	/**
	 * Creates the renderer of the Stack chart type.
	 */
	public StackLineRenderer(GroupOfElements elems) {
		// Overrides nothing, so all drawing comes from LineRenderer unchanged.
		super(elems);
	}
}
