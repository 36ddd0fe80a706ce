/*
 * Models a rounded rectangle. Its arc size is computed once, from the shape's first adjust value,
 * and exported as an arcsize attribute.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

/**
 * 圆角矩形对象
 * 
 * @public
 */
public abstract class VmlRoundRect extends VmlShapeObject {

	private double _arcSize;

	/**
	 * @public
	 */
	public VmlRoundRect(IShape shape) {
		super(shape);
		tag = XML.Tag.v_roundrect;
		setValue(shape);
	}

	private void setValue(IShape shape) {
		// Example: an adjust value of 5400 gives 5400 / 21600 × 65536 = 16384, which getAttribute
		// writes as arcsize="16384f".
		_arcSize = (double) shape.getAdjustValue(0) / 21600d * 65536d;
	}

	public String toString() {
		return "[RoundRect:" + getString() + "\narcsize=" + _arcSize + "]";
	}

	protected String getAttribute() {
		return " arcsize=\"" + Math.round(_arcSize) + "f\" ";
	}
}
