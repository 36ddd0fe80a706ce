/*
 * Builds a soft-edges effect model from its element, reading only the optional rad attribute.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSoftEdgesEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public class DrawingMLCTSoftEdgesEffectTagHandler extends
		DrawingMLTagHandler<DrawingMLCTSoftEdgesEffect> {

	public DrawingMLCTSoftEdgesEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/** {@inheritDoc} */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTSoftEdgesEffect();
		// When rad is absent the radius is left unset on the new object.
		if ((attributes.getValue("rad")) != null) {
			object.setRad(DrawingMLSTPositiveCoordinate
					.createObjectFromString(attributes.getValue("rad")));
		}
	}
}
