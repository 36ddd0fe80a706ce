/*
 * Reads a square-wrapping element into a DrawingMLImportCTWrapSquare. start converts the optional
 * wrapText attribute and the four distances (top, bottom, left, right) through static converters,
 * and leaves any absent attribute untouched. getNewHandler creates a handler only for the first
 * effectExtent child. notifyElementEnd then copies that child's parsed extent onto the model.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTEffectExtent;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapSquare;

import org.xml.sax.Attributes;

/**
 * CT_WrapSquare
 *
 */
public class DrawingMLCTWrapSquareTagHandler extends DrawingMLTagHandler<DrawingMLImportCTWrapSquare> {
	
	/**
	 * After the first effectExtent, getNewHandler returns null for that name, so only one extent
	 * is parsed per element.
	 */
	private boolean isReadEffectEctent = false;
	
	public DrawingMLCTWrapSquareTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLImportCTWrapSquare();
		
		// wrapText
		if (attributes.getValue("wrapText") != null) {
			// Each attribute is tested for null first, because the converters are only ever given
			// text that is present.
			object.setWrapText(DrawingMLSTWrapTextTagHandler.createObjectFromString(attributes.getValue("wrapText")));
		}
		// distT
		if (attributes.getValue("distT") != null) {
			object.setDistT(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attributes
					.getValue("distT")));
		}
		// distB
		if (attributes.getValue("distB") != null) {
			object.setDistB(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attributes
					.getValue("distB")));
		}
		// distL
		if (attributes.getValue("distL") != null) {
			object.setDistL(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attributes
					.getValue("distL")));
		}
		// distR
		if (attributes.getValue("distR") != null) {
			object.setDistR(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attributes
					.getValue("distR")));
		}
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler tagHandler = null;
		
		// Any other child name also yields null, since effectExtent is the only child this handler
		// knows.
		if(name.compareTo("effectExtent") == 0 && !isReadEffectEctent) {
			tagHandler = new DrawingMLCTEffectExtentTagHandler(getContext());
			tagHandler.setParent(this);
			isReadEffectEctent = true;
		}
		
		return tagHandler;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void notifyElementEnd(String name, DrawingMLTagHandler subTagHandler) {
		if (name.compareTo("effectExtent") == 0) {
			// The cast holds because the only handler created here is
			// DrawingMLCTEffectExtentTagHandler.
			object.setEffectExtent((DrawingMLImportCTEffectExtent) subTagHandler.getObject());
		} 
	}
}
