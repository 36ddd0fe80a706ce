/*
 * Reads a tight-wrapping element into a DrawingMLImportCTWrapTight, following the same steps as
 * through wrapping. start converts wrapText plus the left and right distances when present.
 * getNewHandler lets the first wrapPolygon child be parsed by a DrawingMLCTWrapPathTagHandler.
 * notifyElementEnd stores that path on the model as its wrap polygon.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapPath;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapTight;

import org.xml.sax.Attributes;

/**
 * CT_WrapTight
 *
 */
public class DrawingMLCTWrapTightTagHandler extends DrawingMLTagHandler<DrawingMLImportCTWrapTight> {
	/**
	 * Set on the first wrapPolygon; later ones get null, so the model holds the first polygon
	 * found.
	 */
	private boolean isReadWrapPolygon = false;
	public DrawingMLCTWrapTightTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLImportCTWrapTight();

		// wrapText
		if (attributes.getValue("wrapText") != null) {
			// Only wrapText, distL and distR are read; no top or bottom distance is taken from
			// this element.
			object.setWrapText(DrawingMLSTWrapTextTagHandler.createObjectFromString(attributes.getValue("wrapText")));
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
		//wrapPolygon (Tight Wrapping Polygon)
		if(name.compareTo("wrapPolygon") == 0 && !isReadWrapPolygon) {
			// Each accepted polygon gets a new path handler bound to the shared import context
			// from getContext.
			tagHandler = new DrawingMLCTWrapPathTagHandler(getContext());
			tagHandler.setParent(this);
			isReadWrapPolygon = true;
		}
		return tagHandler;
	}
	
	
	//calls when sub tag handler ends
	@Override
	@SuppressWarnings("unchecked")
	public void notifyElementEnd(String name, DrawingMLTagHandler subTagHandler) {
		if(name.compareTo("wrapPolygon") == 0) {
			object.setWrapPolygon((DrawingMLImportCTWrapPath)subTagHandler.getObject());
		}
	}
}
