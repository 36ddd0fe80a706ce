/*
 * Models a VML oval. It sets the oval tag and returns no extra attribute, so export uses only the
 * common shape output.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

/**
 * @public
 */
public abstract class VmlOval extends VmlShapeObject {

	/**
	 * @public
	 */
	public VmlOval(IShape shape) {
		super(shape);
		tag = XML.Tag.v_oval;
	}

	public String toString() {
		return "[Oval:" + getString() + "]";
	}

	protected String getAttribute() {
		return null;
	}
}
