/*
 * Collects fill style entries into a DrawingMLCTFillStyleList. Each child name is offered to a new
 * fill-properties wrapper. When the wrapper accepts the name, it is started as
 * "_EG_FillProperties". notifyElementEnd then appends that wrapper's DrawingMLEGFillProperties, so
 * fills keep document order.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTFillStyleListTagHandler
		extends DrawingMLTagHandler<DrawingMLCTFillStyleList> {

	public DrawingMLCTFillStyleListTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String namespace, Attributes atts) {
		super.start(namespace, atts);

		object = new DrawingMLCTFillStyleList();
	}

	@Override
	public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
		// Adds rather than sets, so each fill group becomes a separate entry in the list.
		if (name.compareTo("_EG_FillProperties") == 0) {
			object.addEGFillProperties((DrawingMLEGFillProperties) handler.getObject());
		}
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String namespace) {
		DrawingMLEGFillPropertiesTagHandler handler;
		DrawingMLTagHandler newContentHandler = null;
		// A fresh wrapper per child, with no read-once flag, lets the list accept any number of
		// fill children. A null return from getHandler means the name is not a fill type, and the
		// wrapper is then neither wired nor started.
		handler = new DrawingMLEGFillPropertiesTagHandler(
				getContext());
		newContentHandler = handler.getHandler(namespace);
		if (newContentHandler != null) {
			handler.setParent(this);
			handler.start("_EG_FillProperties", null);
		}
		return newContentHandler;
	}
}
