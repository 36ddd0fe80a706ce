/*
 * Builds a DrawingMLCTPositiveFixedPercentage from one element's val attribute, which
 * DrawingMLSTPositiveFixedPercentage.createObjectFromString converts into the simple type.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

/**
 * <p>CT_PositiveFixedPercentage 태그 핸들러</p>
 */
public class DrawingMLCTPositiveFixedPercentageTagHandler extends DrawingMLTagHandler<DrawingMLCTPositiveFixedPercentage> {

	/**
	 * DrawingMLCTPositiveFixedPercentageTagHandler 생성자.
	 * 
	 * @param context import context
	 */
	public DrawingMLCTPositiveFixedPercentageTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	public void start(String localName, Attributes attributes) {
		super.start(localName, attributes);
		object = new DrawingMLCTPositiveFixedPercentage();
		// A missing val skips the setter and leaves the new model with its default value; the new
		// object replaces any left from an earlier start call on this handler.
		if (attributes.getValue("val") != null)
			object.setVal(DrawingMLSTPositiveFixedPercentage.createObjectFromString(attributes.getValue("val")));
	}

}
