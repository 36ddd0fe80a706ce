/*
 * Builds a DrawingMLCTPoint2D from the x and y attributes of one element, parsing each with
 * DrawingMLSTCoordinate.createObjectFromString; no child elements are handled.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

/**
 * <p>CT_Point2D 태그 핸들러</p>
 */
public class DrawingMLCTPoint2DTagHandler extends DrawingMLTagHandler<DrawingMLCTPoint2D> {

	/**
	 * DrawingMLCTPoint2DTagHandler 생성자.
	 * 
	 * @param context import context
	 */
	public DrawingMLCTPoint2DTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	public void start(String localName, Attributes attributes) {
		super.start(localName, attributes);
		object = new DrawingMLCTPoint2D();
		// Each coordinate is set only when its attribute is present, so a missing x or y leaves
		// that field at the model default.
		if (attributes.getValue("x") != null)
			object.setX(DrawingMLSTCoordinate.createObjectFromString(attributes.getValue("x")));
		if (attributes.getValue("y") != null)
			object.setY(DrawingMLSTCoordinate.createObjectFromString(attributes.getValue("y")));
	}

}
