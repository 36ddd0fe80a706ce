/*
 * Builds a tab stop list from its element: start creates the empty list, getNewHandler hands each
 * "tab" child to a fresh tab stop handler parented to this one, and notifyElementEnd appends that
 * child's result when it closes, so the tabs keep document order.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStopList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * [1] CT_TextTabStopList description from DrawingML reference.
 * 
 * A list of custom tab stops.
 * 
 *
 */
public class DrawingMLCTTextTabStopListTagHandler extends DrawingMLTagHandler<DrawingMLCTTextTabStopList> {
	
	public DrawingMLCTTextTabStopListTagHandler(DrawingMLImportContext context){
		super(context);
	}
	
	@Override
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		object = new DrawingMLCTTextTabStopList();
		return;
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String qName){

		DrawingMLTagHandler handler = null;
		
		// No flag guards this branch, so every "tab" child is parsed and repeated tabs are all
		// kept; any other child name gets a null handler.
		if (qName.compareTo("tab") == 0) {
			handler = new DrawingMLCTTextTabStopTagHandler(this.getContext());
			handler.setParent(this);
		}
		
		return handler;
	}

	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler subHandler) {
		
		if (qName.compareTo("tab") == 0) {
			object.addTab((DrawingMLCTTextTabStop) subHandler.getObject());
		}
	}

}
