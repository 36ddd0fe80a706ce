/*
 * Reads a quadratic Bezier segment: every pt child is parsed by its own point handler and appended
 * to the segment as it ends, in document order.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTPath2DQuadBezierToTagHandler extends DrawingMLTagHandler<DrawingMLCTPath2DQuadBezierTo>
{
	public DrawingMLCTPath2DQuadBezierToTagHandler(DrawingMLImportContext context)
	{
		super(context);
	}

	@Override
	public void start(String namespaceURI, Attributes attributes)
	{
		super.start(namespaceURI, attributes);

		this.object = new DrawingMLCTPath2DQuadBezierTo();
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String namespaceURI)
	{
		DrawingMLTagHandler handler = null;

		// No read-once flag applies, so every pt child is accepted; for example two pt elements
		// give two points, in that order.
		if (namespaceURI.compareTo("pt") == 0) {
			handler = new DrawingMLCTAdjPoint2DTagHandler(this.getContext());
			((DrawingMLCTAdjPoint2DTagHandler) handler).setParent(this);
		}
		return handler;
	}

	@Override
	public void notifyElementEnd(String namespaceURI, DrawingMLTagHandler sender)
	{
		if (namespaceURI.compareTo("pt") == 0) {
			// addPt appends, so the segment's point order is the element order.
			this.object.addPt((DrawingMLCTAdjPoint2D) sender.getObject());
		}
	}
}
