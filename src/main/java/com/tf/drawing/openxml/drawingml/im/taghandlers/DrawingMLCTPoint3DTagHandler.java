/*
 * Builds a DrawingMLCTPoint3D from the x, y and z attributes of one element, each parsed with
 * DrawingMLSTCoordinate.createObjectFromString; no child elements are handled.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

/**
 * <p>CT_Point3D 태그 핸들러</p>
 */
public class DrawingMLCTPoint3DTagHandler extends DrawingMLTagHandler<DrawingMLCTPoint3D> {

	/**
	 * DrawingMLCTPoint3DTagHandler 생성자.
	 * 
	 * @param context import context
	 */
	public DrawingMLCTPoint3DTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	public void start(String localName, Attributes attributes) {
		super.start(localName, attributes);
		object = new DrawingMLCTPoint3D();
		// The attributes are independent: an element with only z, for example, sets just Z and
		// leaves X and Y at the model defaults, since absent attributes skip their setters.
		if (attributes.getValue("x") != null)
			object.setX(DrawingMLSTCoordinate.createObjectFromString(attributes.getValue("x")));
		if (attributes.getValue("y") != null)
			object.setY(DrawingMLSTCoordinate.createObjectFromString(attributes.getValue("y")));
		if (attributes.getValue("z") != null)
			object.setZ(DrawingMLSTCoordinate.createObjectFromString(attributes.getValue("z")));
	}

}
