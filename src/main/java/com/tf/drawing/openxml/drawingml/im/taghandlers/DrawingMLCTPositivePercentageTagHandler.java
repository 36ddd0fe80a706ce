/*
 * Builds a DrawingMLCTPositivePercentage from one element's val attribute, parsed through
 * DrawingMLSTPositivePercentage.createObjectFromString.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositivePercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

/**
 * <p>CT_PositivePercentage 태그 핸들러</p>
 */
public class DrawingMLCTPositivePercentageTagHandler extends DrawingMLTagHandler<DrawingMLCTPositivePercentage> {

	/**
	 * DrawingMLCTPositivePercentageTagHandler 생성자.
	 * 
	 * @param context import context
	 */
	public DrawingMLCTPositivePercentageTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	public void start(String localName, Attributes attributes) {
		super.start(localName, attributes);
		object = new DrawingMLCTPositivePercentage();
		// The attribute is looked up twice, once to test for presence and once to parse; when it
		// is absent, the model keeps its default and nothing is parsed.
		if (attributes.getValue("val") != null)
			object.setVal(DrawingMLSTPositivePercentage.createObjectFromString(attributes.getValue("val")));
	}

}
