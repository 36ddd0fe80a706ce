/*
 * Collects a list of paths: each path child is parsed by its own path handler, and once that child
 * ends its result is appended to the list in document order. A child with any other name gets no
 * handler, and nothing is added for it.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTPath2DListTagHandler extends DrawingMLTagHandler<DrawingMLCTPath2DList>
{
	public DrawingMLCTPath2DListTagHandler(DrawingMLImportContext context)
	{
		super(context);
	}

	@Override
	public void start(String namespaceURI, Attributes attributes)
	{
		super.start(namespaceURI, attributes);

		this.object = new DrawingMLCTPath2DList();
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String namespaceURI)
	{
		DrawingMLTagHandler handler = null;

		// Any number of path elements are accepted; no read-once flag applies here.
		if (namespaceURI.compareTo("path") == 0) {
			handler = new DrawingMLCTPath2DTagHandler(this.getContext());
			((DrawingMLCTPath2DTagHandler) handler).setParent(this);
		}
		return handler;
	}

	@Override
	public void notifyElementEnd(String namespaceURI, DrawingMLTagHandler sender)
	{
		if (namespaceURI.compareTo("path") == 0) {
			// The cast holds because only DrawingMLCTPath2DTagHandler is created for the name
			// path.
			this.object.addPath((DrawingMLCTPath2D) sender.getObject());
		}

	}
}
