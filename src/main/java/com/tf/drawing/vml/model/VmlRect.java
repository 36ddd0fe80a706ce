/*
 * Models a VML rectangle by setting the rectangle tag. getAttribute returns null, so no extra
 * attribute is exported.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

public abstract class VmlRect extends VmlShapeObject {

	/**
	 * @public
	 */
	public VmlRect(IShape shape) {
		super(shape);
		tag = XML.Tag.v_rect;
	}

	public String toString() {
		return "[Rect:" + getString() + "]";
	}

	protected String getAttribute() {
		return null;
	}
}
