/*
 * Base for VML shapes. The constructor turns the shape's fill, line and picture formats into shape
 * attributes and a list of child elements. exportXML then writes an opening tag built from core
 * attributes, shape attributes and subclass hooks, followed by the child elements and the closing
 * tag. Subclasses supply the tag and the attribute, client attribute and client element hooks.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.vml.parser.XML;

/**
 * 形状对象
 * 
 * @public
 */
public abstract class VmlShapeObject extends AbstractVmlObject {

	/**
	 * Initialised before the constructor body runs, so setShapeAttrs can already write to it.
	 */
	protected ShapeAttrs _shapeAttrs = new ShapeAttrs();

	protected ShapeElement[] _shapeElems;

	protected XML.Tag tag;

	/**
	 * @public
	 */
	public VmlShapeObject(IShape shape) {
		// setShapeAttrs, createShadow and createStroke all run inside this constructor, before the
		// subclass constructor body. Overrides therefore cannot rely on fields the subclass sets
		// in its own constructor, and tag is still null at this point.
		super(shape);
		// Runs first, so Fill and Stroke become the first child elements, ahead of the shadow,
		// formulas and image data.
		setShapeAttrs();
		// A shape type adds its own formulas, so the shadow and formulas are skipped for it here.
		if (!(this instanceof VmlShapeType)) {
			addShapeElement(createShadow(shape));
			addShapeElement(new Formulas(shape));
		}

		if ((shape.getShapeType() == 75) || (shape.getFillFormat().getImageIndex() != 0))
			addShapeElement(new ImageData(shape));
	}
	
	protected ShapeElement createShadow(IShape shape)
	{
		return new Shadow(shape);
	}

	/**
	 * Returns the first Stroke among the child elements by linear search, or null when there is
	 * none. getFill and getImageData search the same way.
	 */
	public Stroke getStroke() {
		if (_shapeElems != null)
			for (int i = 0; i < _shapeElems.length; i++)
				if (_shapeElems[i] instanceof Stroke)
					return (Stroke) _shapeElems[i];

		return null;
	}

	public Fill getFill() {
		if (_shapeElems != null)
			for (int i = 0; i < _shapeElems.length; i++)
				if (_shapeElems[i] instanceof Fill)
					return (Fill) _shapeElems[i];

		return null;
	}

	public ImageData getImageData() {
		if (_shapeElems != null)
			for (int i = 0; i < _shapeElems.length; i++)
				if (_shapeElems[i] instanceof ImageData)
					return (ImageData) _shapeElems[i];

		return null;
	}

	public ShapeElement[] getShapeElements() {
		return _shapeElems;
	}

	public ShapeAttrs getShapeAttrs() {
		return _shapeAttrs;
	}

	/**
	 * Nulls are ignored and order is kept. Each call copies the array into a new one that is one
	 * slot longer.
	 */
	public void addShapeElement(ShapeElement elem) {
		if (elem == null)
			return;

		if (_shapeElems == null) {
			_shapeElems = new ShapeElement[1];
			_shapeElems[0] = elem;
		} else {
			ShapeElement[] temp = new ShapeElement[_shapeElems.length + 1];
			System.arraycopy(_shapeElems, 0, temp, 0, _shapeElems.length);
			temp[_shapeElems.length] = elem;
			_shapeElems = temp;
		}
	}

	public String toString() {
		return "[ShapeObject:" + getString() + "]";
	}

	protected String getString() {
		StringBuffer sb = new StringBuffer(super.getString() + "\n");
		sb.append(_shapeAttrs + "\n");

		sb.append("ShapeElement................\n");
		if (_shapeElems == null)
			sb.append("null");
		else
			for (int i = 0; i < _shapeElems.length; i++)
				sb.append(i + " = " + _shapeElems[i] + "\n");

		sb.append("............................");

		return sb.toString();
	}
	
	public String exportXML() {
		return exportXML(true);
	}

	/**
	 * 把图形对象导出为VML XML
	 * 
	 * @param exportShapeAttrs
	 * @public
	 */
	public String exportXML(boolean exportShapeAttrs) {
		StringBuffer sb = new StringBuffer();
		sb.append("<" + tag);

		if (exportShapeAttrs) {
			sb.append(getCoreAttrs().toVml());
			sb.append(getShapeAttrs().toVml());

			// The overlap and in-cell flags are written only when false, as "f". A true value is
			// left out.
			if (!isAllowOverlap()) {
				sb.append(" o:allowoverlap=\"f\"");
			}

			if (!isAllowincell()) {
				sb.append(" o:allowincell=\"f\"");
			}

		}

		// attr
		if (getAttribute() != null)
			sb.append(" " + getAttribute());

		// client attributes
		if (getClientAttribute() != null)
			sb.append(" " + getClientAttribute());

		sb.append(">");
		ShapeElement[] se = getShapeElements();
		// Children are written in list order, and any child whose toVml returns null is skipped.
		for (int i = 0; i < se.length; i++) {
			String xml = se[i].toVml();
			if (xml != null) {
				sb.append("" + xml);
			}
		}

		// client element
		if (getClientElement() != null)
			sb.append(getClientElement());

		sb.append("</" + tag + ">");
		return sb.toString();
	}

	protected abstract String getAttribute();

	protected abstract String getClientAttribute();

	protected abstract String getClientElement();

	/**
	 * set shape attributes with background, strokecolor, etc.
	 */
	protected void setShapeAttrs() {
		// Fill starts from the shape's fill flag but is turned off below when the fill format
		// reports no fill. A Fill element is added only for filled shapes.
		_shapeAttrs.setFill(shape.isFillOK());
		FillFormat fill = shape.getFillFormat();
		if (fill.isDefined(FillFormat.OPACITY)) {
			_shapeAttrs.setOpacity(fill.getOpacity());
		}
		if (fill.isFilled()) {
			if (fill.isDefined(FillFormat.COLOR))
				_shapeAttrs.setFillColor(fill.getColor().toRGBColor(shape));
			addShapeElement(new Fill(shape));
		} else {
			_shapeAttrs.setFill(false);
		}
			

		LineFormat line = shape.getLineFormat();
		// For a stroked line, colour and weight are set only when defined, and the element from
		// createStroke is always added. For an unstroked line, stroke is just turned off.
		if (line.isStroked()) { //strokecolor, strokeweight
			if (line.isDefined(LineFormat.COLOR))
				_shapeAttrs.setStrokeColor(line.getColor().toRGBColor(shape));
			if (line.isDefined(LineFormat.WIDTH))
				_shapeAttrs.setStrokeWeight(line.getWidth());
			
			addShapeElement(createStroke(shape));
		} else {
			_shapeAttrs.setStroke(false);
		}
		
		final BlipFormat picture = shape.getBlipFormat();
		// The chromakey is set only when a transparent colour is defined and differs from that
		// property's default value.
		if (picture.isDefined(BlipFormat.TRANSPARENT_COLOR)) {
			final Object transparentColor = BlipFormat.TRANSPARENT_COLOR.getDefaultValue();
			if (!transparentColor.equals(shape.getBlipFormat().get(BlipFormat.TRANSPARENT_COLOR))) {
				_shapeAttrs.setChromakey(picture.getTransparentColor()); //chromakey	
			}
		}
	}

	/**
	 * Hook that a subclass can override to supply a different stroke element. It is called during
	 * construction.
	 */
	protected ShapeElement createStroke(IShape shape) {
		return new Stroke(shape);
	}

}
