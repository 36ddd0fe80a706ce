/*
 * Models a general VML shape. getAttribute adds a type reference, the adjust values and a
 * converted path. When the shape has a defined, non-zero type, exportXML puts a shapetype
 * definition in front of the shape element.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

public abstract class VmlShape extends VmlShapeObject {

	protected String _type;

	protected String _path;

	protected String _adj;

	public VmlShape(IShape shape) {
		super(shape);
		tag = XML.Tag.v_shape;
	}

	public String toString() {
		return "[Shape:" + getString() + "\n" + "type=" + _type + ",adj=" + _adj + ",path=" + _path + "]";
	}

	protected String getAttribute() {

		StringBuffer xml = new StringBuffer();

		//export value iff this shape has unique TypeID. 
		final int type = shape.getShapeType();
		// A type of zero writes no type reference. Otherwise type 5, for example, becomes
		// type="#_x0000_t5".
		if (type != 0)
			xml.append(" type=\"#_x0000_t" + type + "\"");

		final StringBuffer adj = new StringBuffer();
		adj.append(" adj=\"");//default
		// Every adjust slot is written, zeros included, separated by commas. For example, three
		// slots holding 10, 0 and 5 give adj="10,0,5".
		for (int i = 0; i < IShape.ADJUST_VALUES.length; i++) {
			final int adjustValue = shape.getAdjustValue(i);
			if (i < IShape.ADJUST_VALUES.length - 1)
				adj.append(adjustValue + ",");
			else
				adj.append(adjustValue + "\"");

		}
		// The attribute is kept only when at least one value follows the prefix. That fails only
		// when there are no adjust slots.
		if (adj.length() > " adj=\"".length())
			xml.append(adj);

		// The path is recomputed on every call and also stored in _path for toString.
		if (shape instanceof AutoShape) {
			_path = VmlConvertUtil.convertPathString((AutoShape) shape);
			if (_path != null)
				xml.append(" path=\"" + _path + "\"");
		}
		return xml.toString();
	}

	public boolean exportDefaultValues() {
		return true;
	}

	public String exportXML() {
		String shapetype = null;
		// write shapetype object if this object isn't VmlShapeType
		final int type = shape.getShapeType();
		if (shape.isDefined(IShape.SHAPE_TYPE) && type != 0) //is shape of a certain precise type?
			shapetype = VmlShapetypeExporter.getShapetypeVML(type);

		if (shapetype != null) {
			return shapetype + super.exportXML();
		} else
			return super.exportXML();
	}
}
