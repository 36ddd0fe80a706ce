/*
 * Reads a percentage element: start creates the model and, when a val attribute is present, parses
 * it into a DrawingMLSTPercentage; without val the value is left unset.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

public class DrawingMLCTPercentageTagHandler extends DrawingMLTagHandler<DrawingMLCTPercentage>
{
	public DrawingMLCTPercentageTagHandler(DrawingMLImportContext context)
	{
		super(context);

	}

	@Override
	public void start(String namespaceURI, Attributes attributes)
	{
		super.start(namespaceURI, attributes);
		this.object = new DrawingMLCTPercentage();

		// createObjectFromString does the parsing; this handler only checks that the attribute is
		// present.
		if (attributes.getValue("val") != null) {
			this.object.setVal(DrawingMLSTPercentage.createObjectFromString(attributes.getValue("val")));
		}

	}
}
