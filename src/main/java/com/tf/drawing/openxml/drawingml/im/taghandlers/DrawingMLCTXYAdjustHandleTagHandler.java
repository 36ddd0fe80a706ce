/*
 * Reads an XY adjust handle: start takes each axis's guide reference name and its min and max
 * bounds from the attributes, and the single "pos" child is parsed by an adjustable point handler
 * whose result notifyElementEnd stores as the handle's position.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTXYAdjustHandle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

/**
 * [1] CT_XYAdjustHandle description from DrawingML reference.
 *
 */
public class DrawingMLCTXYAdjustHandleTagHandler extends DrawingMLTagHandler<DrawingMLCTXYAdjustHandle> {

	public DrawingMLCTXYAdjustHandleTagHandler(DrawingMLImportContext context){
		super(context);
	}
	
	/**
	 * Guards pos so only its first occurrence is parsed; any repeat, and any other child name,
	 * gets a null handler.
	 */
	private boolean isReadPos = false;
	
	@Override
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		
		object = new DrawingMLCTXYAdjustHandle();

		// gdRefX and gdRefY are stored as raw strings, while the min and max values go through
		// DrawingMLSTAdjCoordinate; each is set only when its attribute is present, so the X and Y
		// settings can be given independently.
		if (attributes.getValue("gdRefX") != null) {
			String value = attributes.getValue("gdRefX");
			object.setGdRefX(value);
		}

		if (attributes.getValue("minX") != null) {
			String value = attributes.getValue("minX");
			object.setMinX(DrawingMLSTAdjCoordinate.createObjectFromString(value));
		}

		if (attributes.getValue("maxX") != null) {
			String value = attributes.getValue("maxX");
			object.setMaxX(DrawingMLSTAdjCoordinate.createObjectFromString(value));
		}
		
		if (attributes.getValue("gdRefY") != null) {
			String value = attributes.getValue("gdRefY");
			object.setGdRefY(value);
		}

		if (attributes.getValue("minY") != null) {
			String value = attributes.getValue("minY");
			object.setMinY(DrawingMLSTAdjCoordinate.createObjectFromString(value));
		}

		if (attributes.getValue("maxY") != null) {
			String value = attributes.getValue("maxY");
			object.setMaxY(DrawingMLSTAdjCoordinate.createObjectFromString(value));
		}
	}
	
	@Override
	public DrawingMLTagHandler getNewHandler(String qName){

		DrawingMLTagHandler handler = null;
		if (qName.compareTo("pos") == 0){
			if (!isReadPos){
				handler = new DrawingMLCTAdjPoint2DTagHandler(this.getContext());
				handler.setParent(this);
				isReadPos = true;
			}
		}
		return handler;
	}

	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler subHandler) {
		// Only "pos" is stored here, since getNewHandler creates a handler for no other child
		// name.
		if (qName.compareTo("pos") == 0) {
			// save values
			object.setPos((DrawingMLCTAdjPoint2D) subHandler.getObject());
		} 
	}
}
