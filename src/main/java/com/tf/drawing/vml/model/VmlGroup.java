/*
 * Represents a VML group that collects child VML objects in the order they were added. It exports
 * them nested inside one group element, with the group's core attributes on the opening tag.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

/**
 * @public
 */
public class VmlGroup extends AbstractVmlObject{

	private AbstractVmlObject[] _objects;

	public VmlGroup(IShape shape) {
		super(shape);
	}

	/**
	 * Null objects are ignored and order is kept. Each call copies the array into a new one that
	 * is one slot longer.
	 */
	public void addGroupElement(AbstractVmlObject obj) {
		if (obj == null)
			return;

		if (_objects == null) {
			_objects = new AbstractVmlObject[1];
			_objects[0] = obj;

		} else {

			AbstractVmlObject objs[] = new AbstractVmlObject[_objects.length + 1];
			System.arraycopy(_objects, 0, objs, 0, _objects.length);
			objs[_objects.length] = obj;
			_objects = objs;
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("[Group:" + getString() + "\n");
		sb.append("GroupElement................\n");

		if (_objects == null)
			sb.append("null");
		else
			for (int i = 0; i < _objects.length; i++)
				sb.append(i + " = " + _objects[i] + "\n");

		sb.append("............................");
		return sb.toString() + "]";
	}
	
	protected String getClientAttribute() {
		return "";
	}

	protected String getClientElement() {
		return "";
	}

	/**
	 * Children are written in the order they were added, and any child whose export returns null
	 * is skipped. With no children the group element is empty.
	 */
	public String exportXML() {
		StringBuffer sb = new StringBuffer();
		sb.append("<" + XML.Tag.v_group + getCoreAttrs().toVml() + " " + getClientAttribute() + ">");

		for (int i = 0; _objects != null && i < _objects.length; i++) {
			String xml = _objects[i].exportXML();
			if (xml != null)
				sb.append(xml);
		}

	    sb.append(getClientElement());

		sb.append("</" + XML.Tag.v_group + ">");
		
		return sb.toString();
	}
}
