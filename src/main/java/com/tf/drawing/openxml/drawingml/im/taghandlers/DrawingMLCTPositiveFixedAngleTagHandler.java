/*
 * Builds a DrawingMLCTPositiveFixedAngle from one element's val attribute, parsed by
 * DrawingMLSTPositiveFixedAngle.createObjectFromString.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * <p>CT_PositiveFixedAngle 태그 핸들러</p>
 */
public class DrawingMLCTPositiveFixedAngleTagHandler extends DrawingMLTagHandler<DrawingMLCTPositiveFixedAngle> {

	/**
	 * DrawingMLCTPositiveFixedAngleTagHandler 생성자.
	 * 
	 * @param context import context
	 */
	public DrawingMLCTPositiveFixedAngleTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	public void start(String localName, Attributes attributes) {
		super.start(localName, attributes);
		object = new DrawingMLCTPositiveFixedAngle();
		// Without a val attribute the model is still created, but setVal is never called, so the
		// value stays at the model's default; no child elements are handled.
		if (attributes.getValue("val") != null)
			object.setVal(DrawingMLSTPositiveFixedAngle.createObjectFromString(attributes.getValue("val")));
	}

}
