/*
 * Reads an effect reference element into a DrawingMLCTEffectReference, copying only its ref
 * attribute.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectReference;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTEffectReferenceTagHandler
		extends DrawingMLTagHandler<DrawingMLCTEffectReference> {

	public DrawingMLCTEffectReferenceTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String namespace, Attributes atts) {
		super.start(namespace, atts);
		object = new DrawingMLCTEffectReference();

		// ref is stored as the raw attribute string. When it is absent the model's ref is left as
		// constructed.
		if (atts.getValue("ref") != null)
			object.setRef(atts.getValue("ref"));

	}

}
