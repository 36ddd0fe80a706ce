/*
 * Reads a line segment that holds a single point: the first pt child is parsed by a point handler
 * and stored with setPt when it ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTPath2DLineToTagHandler extends DrawingMLTagHandler<DrawingMLCTPath2DLineTo>
{
	/**
	 * Stops a second pt child from getting a handler, so the segment keeps only the first point.
	 */
	private boolean isReadPt = false;

	public DrawingMLCTPath2DLineToTagHandler(DrawingMLImportContext context)
	{
		super(context);
	}

	@Override
	public void start(String namespaceURI, Attributes attributes)
	{
		super.start(namespaceURI, attributes);

		this.object = new DrawingMLCTPath2DLineTo();
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String namespaceURI)
	{
		DrawingMLTagHandler handler = null;

		if ((namespaceURI.compareTo("pt") == 0) && !this.isReadPt) {
			handler = new DrawingMLCTAdjPoint2DTagHandler(this.getContext());
			((DrawingMLCTAdjPoint2DTagHandler) handler).setParent(this);
			this.isReadPt = true;
		}

		return handler;
	}

	@Override
	public void notifyElementEnd(String namespaceURI, DrawingMLTagHandler sender)
	{
		if (namespaceURI.compareTo("pt") == 0) {
			// setPt sets a single value, unlike the addPt calls of the Bezier handlers.
			this.object.setPt((DrawingMLCTAdjPoint2D) sender.getObject());
		}
	}
}
