/*
 * Models a VML shapetype definition. It records the type number, adjust values and path from an
 * AutoShape and exports them as id, o:spt, adj and path attributes on a shapetype element. The
 * base constructor skips shadow and formulas for this class. This constructor then adds formulas
 * and handles after the fill, stroke and any image data.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.AutoShapeDefaults;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

/**
 * 形状类型对象。
 * 
 * @public
 */
public class VmlShapeType extends VmlShapeObject {

	private Lock _lock;

	private int _spt;

	private int[] _adj;

	private String _path;

	/**
	 * @public
	 */
	public VmlShapeType(IShape shape) {
		super(shape);
		tag = XML.Tag.v_shapetype;
		// The cast requires the shape to be an AutoShape; any other shape throws
		// ClassCastException here.
		setValue((AutoShape) shape);
		addShapeElement(new Formulas(shape));
		addShapeElement(new Handles(shape));
	}

	public void setAdj(int[] adj) {
		_adj = adj;
	}

	public void setSpt(int spt) {
		_spt = spt;
	}

	public String toString() {
		return "[ShapeType:" + getString() + "\nadj=" + _adj + ",path=" + _path + "]" .replace("]", "") + ",lock=" + _lock + "]";
	}

	/**
	 * set specific value to the member _spt, _adj and _path.
	 * 
	 * @param auto
	 */
	private void setValue(AutoShape auto) {
		if (auto.isDefined(AutoShape.SHAPE_TYPE)) {
			setSpt(auto.getShapeType());
		}

		// For each adjust slot the shape defines, stores the default adjust value for the shape's
		// type. Slots that are not defined stay zero.
		int[] tempAdj = new int[AutoShape.ADJUST_VALUES.length];
		for (int i = 0; i < AutoShape.ADJUST_VALUES.length; i++) {
			if (auto.isDefined(AutoShape.ADJUST_VALUES[i]))
				tempAdj[i] = AutoShapeDefaults.getDefaultAdjustValue(auto.getShapeType(), i);
		}
		setAdj(tempAdj);

		if (shape instanceof AutoShape) {
			_path = VmlConvertUtil.convertPathString((AutoShape) shape);
		}
	}

	public boolean exportDefaultValues() {
		return true;
	}

	protected String getAttribute() {
		StringBuffer sb = new StringBuffer();
		sb.append("id=\"_x0000_t" + shape.getShapeType() + "\"");
		sb.append(" " + XML.Attribute.o_spt + "=\"" + _spt + "\"");

		String adjValue = null;
		// Zero values are dropped, not written. For example, slots 0, 5400, 0, 100 give
		// adj="5400,100", and all zeros give no adj attribute.
		if (_adj[0] != 0)
			adjValue = "" + _adj[0];
		for (int i = 1; i < _adj.length; i++) {
			if (_adj[i] == 0)
				continue;

			if (adjValue == null)
				adjValue = "" + _adj[i];
			else
				adjValue += "," + _adj[i];
		}
		if (adjValue != null)
			sb.append(" adj=\"" + adjValue + "\"");

		if (_path != null && !"".equals(_path))
			sb.append(" path=\"" + _path + "\"");

		return sb.toString();
	}

	protected String getClientAttribute() {
		return null;
	}

	protected String getClientElement() {
		return null;
	}
}
