/*
 * Collects effect style children into a DrawingMLCTEffectStyleList. getNewHandler creates a fresh
 * item handler for each "effectStyle" element and returns null for any other name.
 * notifyElementEnd appends each finished item, so the list keeps document order and may hold any
 * number of entries.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTEffectStyleListTagHandler
		extends DrawingMLTagHandler<DrawingMLCTEffectStyleList> {

	public DrawingMLCTEffectStyleListTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String namespace, Attributes atts) {
		super.start(namespace, atts);
		object = new DrawingMLCTEffectStyleList();
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String namespace) {
		DrawingMLTagHandler newContentHandler;
		// There is no read-once flag here, unlike the item handler, so every effectStyle child is
		// accepted.
		if (namespace.compareTo("effectStyle") == 0) {
			DrawingMLCTEffectStyleItemTagHandler handler;
			handler = new DrawingMLCTEffectStyleItemTagHandler(
					getContext());
			newContentHandler = handler;
			handler.setParent(this);
		} else {
			newContentHandler = null;
		}

		return newContentHandler;
	}

	@Override
	public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
		// The cast relies on getNewHandler having created a DrawingMLCTEffectStyleItemTagHandler
		// for this name.
		if (name.compareTo("effectStyle") == 0) {
			object.addEffectStyle((DrawingMLCTEffectStyleItem) handler.getObject());
		}
	}
}
