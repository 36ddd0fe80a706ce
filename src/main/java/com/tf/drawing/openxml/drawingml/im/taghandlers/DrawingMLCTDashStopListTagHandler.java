/*
 * Collects dash stops into a DrawingMLCTDashStopList. getNewHandler gives each ds child a new
 * DrawingMLCTDashStopTagHandler, and notifyElementEnd appends that handler's stop to the list.
 * Stops keep document order, and repeated stops are all kept.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTDashStopListTagHandler extends DrawingMLTagHandler<DrawingMLCTDashStopList> {

	public DrawingMLCTDashStopListTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public void start(String startTag, Attributes attributes) {
		super.start(startTag, attributes);

		object = new DrawingMLCTDashStopList();
	}

	public DrawingMLTagHandler getNewHandler(String startTag) {

		DrawingMLTagHandler handler = null;

		// Tags other than ds get a null handler, and notifyElementEnd ignores them.
		if (startTag.compareTo("ds") == 0) {
			handler = new DrawingMLCTDashStopTagHandler(getContext());
			handler.setParent(this);
		}

		return handler;
	}

	public void notifyElementEnd(String startTag, DrawingMLTagHandler handler) {

		if (startTag.compareTo("ds") == 0) {
			object.addDs((DrawingMLCTDashStop) handler.getObject());
		}
	}
}
