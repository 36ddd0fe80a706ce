package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.IDrawingMLImportObject;
import com.tf.drawing.openxml.drawingml.im.IDrawingMLImportObjectFactory;
import com.tf.drawing.openxml.drawingml.im.model.IDrawingMLImportCTGraphicalObjectData;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * DrawingMLCTGraphicalObjectDataTagHandler.
 * 
 * A GraphicalObjectData element.
 * a:graphicData
 * a:CT_GraphicalObjectData
 */
public class DrawingMLCTGraphicalObjectDataTagHandler extends DrawingMLTagHandler<IDrawingMLImportCTGraphicalObjectData> {
	private DrawingMLTagHandler anyTagHandler = null;
	
	/**
	 * Never read or written in this handler.
	 */
	ArrayList<Object> objects = new ArrayList<Object>();

	/**
	 * DrawingMLCTGraphicalObjectDataTagHandler.
	 * 
	 * @param factory factory
	 * @param anyTagHandler handler notified of elements other than pic
	 */
	public DrawingMLCTGraphicalObjectDataTagHandler(IDrawingMLImportObjectFactory factory, DrawingMLTagHandler anyTagHandler) {
		super(factory);
		
		this.anyTagHandler = anyTagHandler;
	}


	/**
	 * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#getNewHandler(java.lang.String)
	 */
	public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;		

		if (name.compareTo("pic") == 0) {
			handler = new DrawingMLCTPictureTagHandler(getFactory());
			handler.setParent(this);
		} else if (anyTagHandler != null) {
			anyTagHandler.setParent(this);
			anyTagHandler.getNewHandler(name);
		}
		
		return handler;
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler)
	 */
	public void notifyElementEnd(String name, DrawingMLTagHandler tagHandler) {
		IDrawingMLImportObject drawingMLObject = (IDrawingMLImportObject)tagHandler.getObject();
		this.object.addObject(drawingMLObject);
		
		super.notifyElementEnd(name, tagHandler);
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#start(java.lang.String, org.xml.sax.Attributes)
	 */
	public void start(String name, Attributes atts) {
		super.start(name, atts);

		this.object = getFactory().createCTGraphicalObjectData();

		if (atts.getValue("uri") != null) {
			this.object.setUri(atts.getValue("uri"));
		}
	}
}
