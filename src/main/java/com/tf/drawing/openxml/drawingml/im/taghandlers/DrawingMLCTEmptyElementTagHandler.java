/*
 * Handles an element with no content of its own: start only runs the base setup.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmptyElement;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTEmptyElementTagHandler
		extends DrawingMLTagHandler<DrawingMLCTEmptyElement> {

	public DrawingMLCTEmptyElementTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * Unlike its sibling handlers, this start creates no model object and assigns nothing to
	 * object.
	 */
	@Override
	public void start(String namespace, Attributes atts) {
		super.start(namespace, atts);
	}

}
