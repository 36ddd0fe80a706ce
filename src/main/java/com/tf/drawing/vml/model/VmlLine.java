/*
 * Models a VML line shape. It sets the line tag and keeps start and end coordinates, which default
 * to 0,0 and 0,0 and are read through the getters and printed by toString.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

/**
 * @public
 */
public abstract class VmlLine extends VmlShapeObject {

	private float _fromX = 0, _fromY = 0, _toX = 0, _toY = 0;

	/**
	 * @public
	 */
	public VmlLine(IShape shape) {
		super(shape);
		tag = XML.Tag.v_line;
	}

	public float getFromX() {
		return _fromX;
	}

	public float getFromY() {
		return _fromY;
	}

	public float getToX() {
		return _toX;
	}

	public float getToY() {
		return _toY;
	}


	public void setFromX(float x) {
		_fromX = x;
	}

	public void setFromY(float y) {
		_fromY = y;
	}

	public void setToX(float x) {
		_toX = x;
	}

	public void setToY(float y) {
		_toY = y;
	}

	public String toString() {
		return "[Line:" + getString() + "\nfrom=" + _fromX + "," + _fromY
				+ " to=" + _toX + "," + _toY + "]";
	}

	/**
	 * Returns null, so exportXML adds no line-specific attribute.
	 */
	protected String getAttribute() {
		return null;
	}
}
