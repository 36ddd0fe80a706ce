/*
 * Builds a DrawingMLCTPositiveSize2D from the cx and cy attributes of one element, each parsed as
 * a positive coordinate with DrawingMLSTPositiveCoordinate.createObjectFromString.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

/**
 * <p>CT_PositiveSize2D 태그 핸들러</p>
 */
public class DrawingMLCTPositiveSize2DTagHandler extends DrawingMLTagHandler<DrawingMLCTPositiveSize2D> {
	public DrawingMLCTPositiveSize2DTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * Runs the inherited start first, then replaces object with a new model.
	 */
	public void start(String localName, Attributes attributes) {
		super.start(localName, attributes);
		object = new DrawingMLCTPositiveSize2D();
		// Width and height are read independently; a missing cx or cy leaves that dimension unset
		// on the new model.
		if (attributes.getValue("cx") != null)
			object.setCx(DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("cx")));
		if (attributes.getValue("cy") != null)
			object.setCy(DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("cy")));
	}

}
