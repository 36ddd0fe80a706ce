/*
 * Reads a through-wrapping element into a DrawingMLImportCTWrapThrough. start converts wrapText
 * and only the left and right distances, since no top or bottom distance is read here.
 * getNewHandler gives the first wrapPolygon child a DrawingMLCTWrapPathTagHandler, and
 * notifyElementEnd stores the resulting path as the wrap polygon.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapPath;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapThrough;

import org.xml.sax.Attributes;

/**
 * CT_WrapThrough
 *
 */
public class DrawingMLCTWrapThroughTagHandler extends DrawingMLTagHandler<DrawingMLImportCTWrapThrough> {
	/**
	 * Limits parsing to one wrapPolygon; a repeated polygon element receives null from
	 * getNewHandler.
	 */
	private boolean isReadWrapPolygon = false;
	
	public DrawingMLCTWrapThroughTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLImportCTWrapThrough();

		// wrapText
		if (attributes.getValue("wrapText") != null) {
			// Absent attributes are skipped, so the model keeps its initial wrapText and distance
			// values.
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
		//wrapPolygon (Through Wrapping Polygon)
		if(name.compareTo("wrapPolygon") == 0 && !isReadWrapPolygon) {
			// The polygon is parsed by the same path handler used for tight wrapping, yielding a
			// start point plus line-to points.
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
			// The cast matches DrawingMLCTWrapPathTagHandler, whose object is a
			// DrawingMLImportCTWrapPath.
			object.setWrapPolygon((DrawingMLImportCTWrapPath)subTagHandler.getObject());
		}
	}
}
