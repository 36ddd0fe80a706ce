/*
 * Holds one optional integer wrap distance, which stays null until setValue stores a parsed value.
 */
package com.tf.write.filter.docx.drawingml.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

public class DrawingMLSTWrapDistance extends DrawingMLObject {

	private Integer value = null;

	public void setValue(Integer value) {
		this.value = value;
	}
}
