/*
 * Reads one tab stop's attributes into a new tab stop model in start; no child elements are
 * handled.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStop;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;

import org.xml.sax.Attributes;

/**
 * [1] CT_TextTabStop description from DrawingML reference.
 * 
 * A custom text tab stop.
 * 
 *
 */
public class DrawingMLCTTextTabStopTagHandler extends DrawingMLTagHandler<DrawingMLCTTextTabStop> {
	
	public DrawingMLCTTextTabStopTagHandler(DrawingMLImportContext context){
		super(context);
	}
	
	@Override
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		
		object = new DrawingMLCTTextTabStop();
		
		// Each attribute is set only when present, so a missing pos or algn leaves that model
		// field untouched; pos is parsed through DrawingMLSTCoordinate32 while algn is kept as the
		// raw string.
		if (attributes.getValue("pos") != null){
			String value = attributes.getValue("pos");
			object.setPos(DrawingMLSTCoordinate32.createObjectFromString(value));
		}
		
		if (attributes.getValue("algn") != null){
			String value = attributes.getValue("algn");
			object.setAlgn(value);
		}
		
		return;
	}
}
