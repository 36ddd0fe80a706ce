/*
 * Collects custom colors into a DrawingMLCTCustomColorList. getNewHandler gives each custClr child
 * its own DrawingMLCTCustomColorTagHandler. When that element ends, notifyElementEnd appends the
 * handler's result to the list, so colors keep document order.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColorList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTCustomColorListTagHandler extends DrawingMLTagHandler<DrawingMLCTCustomColorList> {

	public DrawingMLCTCustomColorListTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public void start(String startTag, Attributes attributes) {
		super.start(startTag, attributes);

		object = new DrawingMLCTCustomColorList();
	}

	public DrawingMLTagHandler getNewHandler(String startTag) {

		DrawingMLTagHandler handler = null;

		// There is no read-once flag here, so every custClr child gets a new handler and any other
		// tag gets null.
		if (startTag.compareTo("custClr") == 0) {
			handler = new DrawingMLCTCustomColorTagHandler(getContext());
			handler.setParent(this);
		}

		return handler;
	}

	public void notifyElementEnd(String startTag, DrawingMLTagHandler handler) {

		if (startTag.compareTo("custClr") == 0) {
			object.addCustClr((DrawingMLCTCustomColor) handler.getObject());
		}
	}
}
