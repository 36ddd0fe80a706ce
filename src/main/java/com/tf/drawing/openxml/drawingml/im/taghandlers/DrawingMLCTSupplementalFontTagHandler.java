/*
 * Builds a supplemental-font model by copying the script and typeface attribute strings verbatim.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTSupplementalFontTagHandler extends
		DrawingMLTagHandler<DrawingMLCTSupplementalFont> {

	public DrawingMLCTSupplementalFontTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/** {@inheritDoc} */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTSupplementalFont();
		// Each attribute is optional and left unset when absent.
		if ((attributes.getValue("script")) != null) {
			object.setScript(attributes.getValue("script"));
		}
		if ((attributes.getValue("typeface")) != null) {
			object.setTypeface(attributes.getValue("typeface"));
		}
	}
}
