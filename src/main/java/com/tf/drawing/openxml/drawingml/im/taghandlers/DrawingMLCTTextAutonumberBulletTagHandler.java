/*
 * Builds an auto-numbered bullet model from its type attribute, kept as a string, and its startAt
 * attribute, parsed as a bullet start number.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextAutonumberBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletStartAtNum;

import org.xml.sax.Attributes;

public class DrawingMLCTTextAutonumberBulletTagHandler extends
		DrawingMLTagHandler<DrawingMLCTTextAutonumberBullet> {

	public DrawingMLCTTextAutonumberBulletTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/** {@inheritDoc} */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTTextAutonumberBullet();
		// Both attributes are optional and stay unset when absent.
		if ((attributes.getValue("type")) != null) {
			object.setType(attributes.getValue("type"));
		}
		if ((attributes.getValue("startAt")) != null) {
			object.setStartAt(DrawingMLSTTextBulletStartAtNum
					.createObjectFromString(attributes.getValue("startAt")));
		}
	}
}
