/*
 * Reads a top-and-bottom wrapping element into a DrawingMLImportCTWrapTopBottom. start converts
 * only the top and bottom distances, and no wrapText is read. getNewHandler parses the first
 * effectExtent child, and notifyElementEnd sets the parsed extent on the model.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTEffectExtent;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapTopBottom;

import org.xml.sax.Attributes;

/**
 * CT_WrapTopBottom
 *
 */
public class DrawingMLCTWrapTopBottomTagHandler extends DrawingMLTagHandler<DrawingMLImportCTWrapTopBottom>{
		
	/**
	 * Keeps a repeated effectExtent from being parsed; after the first, getNewHandler returns
	 * null.
	 */
	private boolean isReadEffectExtent = false;
	public DrawingMLCTWrapTopBottomTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLImportCTWrapTopBottom();
		// distT
		if (attributes.getValue("distT") != null) {
			// Each distance is converted only when present, so a missing distT or distB leaves the
			// model's initial value.
			object.setDistT(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attributes
					.getValue("distT")));
		}
		// distB
		if (attributes.getValue("distB") != null) {
			object.setDistB(DrawingMLSTWrapDistanceTagHandler.createObjectFromString(attributes
					.getValue("distB")));
		}
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler tagHandler = null;
		
		if (name.compareTo("effectExtent") == 0 && !isReadEffectExtent) {
			// Reuses the same extent handler as square wrapping, so both models hold a
			// DrawingMLImportCTEffectExtent.
			tagHandler = new DrawingMLCTEffectExtentTagHandler(getContext());
			tagHandler.setParent(this);
			isReadEffectExtent = true;
		}
		
		
		return tagHandler;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void notifyElementEnd(String name , DrawingMLTagHandler subTagHandler) {
		if(name.compareTo("effectExtent") == 0) {
			object.setEffectExtent((DrawingMLImportCTEffectExtent)subTagHandler.getObject());
		}
	}
}
