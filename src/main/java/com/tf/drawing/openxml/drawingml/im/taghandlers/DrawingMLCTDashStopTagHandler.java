/*
 * Builds one DrawingMLCTDashStop from the d and sp attributes of its element. Each value that is
 * present is parsed with DrawingMLSTPositivePercentage.createObjectFromString. No child elements
 * are handled.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStop;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

public class DrawingMLCTDashStopTagHandler extends DrawingMLTagHandler<DrawingMLCTDashStop> {

	public DrawingMLCTDashStopTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public void start(String startTag, Attributes attributes) {
		super.start(startTag, attributes);

		object = new DrawingMLCTDashStop();

		// A missing d or sp attribute leaves that field unset instead of giving it a default.
		if (attributes.getValue("d")  != null) object.setD(DrawingMLSTPositivePercentage.createObjectFromString(attributes.getValue("d")));
		if (attributes.getValue("sp") != null) object.setSp(DrawingMLSTPositivePercentage.createObjectFromString(attributes.getValue("sp")));
	}
}
