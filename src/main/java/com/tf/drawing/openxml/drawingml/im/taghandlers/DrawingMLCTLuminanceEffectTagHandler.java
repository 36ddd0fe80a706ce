/*
 * Reads the optional bright and contrast attributes of a luminance effect into a new
 * DrawingMLCTLuminanceEffect in start. Both are parsed as DrawingMLSTFixedPercentage values; an
 * absent attribute leaves its field unset, and no child elements are handled.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

import org.xml.sax.Attributes;

/**
 * CT_LuminanceEffect
 * 
 */
public class DrawingMLCTLuminanceEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTLuminanceEffect> {

	/**
	 * DrawingMLCTLuminanceEffectTagHandler
	 */
	public DrawingMLCTLuminanceEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);

		// Each start replaces the object, so values from any earlier element are not carried over.
		object = new DrawingMLCTLuminanceEffect();

		// bright
		if (attributes.getValue("bright") != null) {
			object.setBright(DrawingMLSTFixedPercentage.createObjectFromString(attributes.getValue("bright")));
		}

		// contrast
		if (attributes.getValue("contrast") != null) {
			object.setContrast(DrawingMLSTFixedPercentage.createObjectFromString(attributes.getValue("contrast")));
		}

	}

}
