/*
 * Collects a wrap polygon as one start point followed by line-to points in document order. start
 * reads the optional edited flag. getNewHandler gives each start or lineTo child its own
 * DrawingMLCTPoint2DTagHandler, and notifyElementEnd stores the parsed point, either as the start
 * or appended to the list.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPoint2DTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTWrapPath;

import org.xml.sax.Attributes;

/**
 * CT_WrapPath
 * 
 */
public class DrawingMLCTWrapPathTagHandler extends DrawingMLTagHandler<DrawingMLImportCTWrapPath> {

	/**
	 * Only the first start child gets a handler. lineTo has no such limit, so three lineTo
	 * elements yield three appended points.
	 */
	private boolean isReadStart = false;
	
	/**
	 * @constructor
	 */
	public DrawingMLCTWrapPathTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);

		object = new DrawingMLImportCTWrapPath();

		if(attributes.getValue("edited") != null){
			// Boolean.parseBoolean yields true only for "true" in any letter case; "1" or "yes"
			// give false.
			object.setEdited(Boolean.parseBoolean(attributes.getValue("edited")));
		}
		
	}

	/**
	 * start or lineTo
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		
		DrawingMLTagHandler tagHandler = null;
		// start
		if (name.compareTo("start") == 0) {
			if(isReadStart){
				return tagHandler;
			}
			
			tagHandler = new DrawingMLCTPoint2DTagHandler(getContext());
			tagHandler.setParent(this);
			isReadStart = true;
		} // lineTo
		else if (name.compareTo("lineTo") == 0) {
			// A fresh point handler per lineTo keeps each parsed point a separate object, not one
			// overwritten instance.
			tagHandler = new DrawingMLCTPoint2DTagHandler(getContext());
			tagHandler.setParent(this);
		}

		return tagHandler;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void notifyElementEnd(String name, DrawingMLTagHandler subTagHandler) {
		// start
		if (name.compareTo("start") == 0) {
			object.setStart((DrawingMLCTPoint2D) subTagHandler.getObject());
		} // lineTo
		if (name.compareTo("lineTo") == 0) {
			object.addLineTo((DrawingMLCTPoint2D) subTagHandler.getObject());
		}
	}
}
