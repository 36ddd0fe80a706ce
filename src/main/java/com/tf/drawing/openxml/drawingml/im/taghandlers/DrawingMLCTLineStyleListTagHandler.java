/*
 * Builds a DrawingMLCTLineStyleList from its "ln" children. Each "ln" is parsed by a
 * DrawingMLCTLinePropertiesTagHandler, and when that child ends, its DrawingMLCTLineProperties is
 * added to the list that start created.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * CT_LineStyleList
 * 
 */
public class DrawingMLCTLineStyleListTagHandler extends DrawingMLTagHandler<DrawingMLCTLineStyleList> {

	/**
	 * DrawingMLCTLineStyleListTagHandler
	 */
	public DrawingMLCTLineStyleListTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTLineStyleList();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {

		DrawingMLTagHandler handler = null;

		// There is no once-only flag, so any number of "ln" elements is accepted; any other name
		// gets null.
		if ( name.compareTo("ln") == 0 ) {
			// CT_LineProperties
			handler = new DrawingMLCTLinePropertiesTagHandler(getContext());
			handler.setParent(this);
		}

		return handler;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyElementEnd(String qname, DrawingMLTagHandler childHandler) {
		if ( qname.compareTo("ln") == 0 ) {
			// The cast relies on "ln" children always being parsed by the line-properties handler
			// created in getNewHandler.
			object.addLn((DrawingMLCTLineProperties) childHandler.getObject());
		} 
	}

}
