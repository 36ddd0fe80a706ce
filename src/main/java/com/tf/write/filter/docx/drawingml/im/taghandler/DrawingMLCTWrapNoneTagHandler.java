/*
 * Produces an empty wrap-none model. start only creates a DrawingMLImportCTWrapNone after the base
 * start, and getNewHandler returns null for every name. As a result, the element carries no
 * attributes or children into the model.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapNone;

import org.xml.sax.Attributes;

/**
 * CT_WrapNone
 *
 */
public class DrawingMLCTWrapNoneTagHandler extends DrawingMLTagHandler<DrawingMLImportCTWrapNone> {
	public DrawingMLCTWrapNoneTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLImportCTWrapNone();
		
		//there is no attributes in wrapNone
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		//there is no sub-element of wrapNone
		return null;
	}
}
