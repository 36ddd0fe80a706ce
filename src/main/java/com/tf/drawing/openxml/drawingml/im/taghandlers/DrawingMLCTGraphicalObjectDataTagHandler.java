/*
 * Handles a graphic-data element during DrawingML import. start creates a fresh
 * DrawingMLCTGraphicalObjectData and copies its uri attribute, and getNewHandler sends "pic"
 * children to a new picture handler and any other name to the handler given at construction. As
 * each child ends, notifyElementEnd collects its result: in the PICTURE context it gathers the
 * picture shape contexts into one, and in other contexts it adds the child's object to the data
 * object, which start must already have created.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectData;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTGraphicalObjectDataTagHandler extends DrawingMLTagHandler<DrawingMLCTGraphicalObjectData> {
	/**
	 * Shared handler for non-picture children; when null, getNewHandler returns null for them.
	 */
	private DrawingMLTagHandler anyTagHandler = null;

	/**
	 * In the PICTURE context, the shape of the pictures read so far.
	 */
	private ShapeContext shapeContext = null;

	public DrawingMLCTGraphicalObjectDataTagHandler(DrawingMLImportContext context, DrawingMLTagHandler anyTagHandler) {
		super(context);
		
		this.anyTagHandler = anyTagHandler;
	}

	public ShapeContext getShapeContext() {
		return shapeContext;
	}

	public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;		

		// Exact, case-sensitive match on the local name; a null name would throw here.
		if (name.compareTo("pic") == 0) {
			handler = new DrawingMLCTPictureTagHandler(getContext());
			// A new picture handler is made per "pic" element, so each picture's state stays
			// separate.
			handler.setParent(this);
		} else if (anyTagHandler != null) {
			// Other graphic data (charts, diagrams) goes to the host's handler.
			anyTagHandler.setParent(this);
			handler = anyTagHandler.getNewHandler(name);
		}
		
		return handler;
	}

	public void notifyElementEnd(String name, DrawingMLTagHandler tagHandler) {
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if (tagHandler instanceof DrawingMLCTPictureTagHandler) {
				ShapeContext picture = ((DrawingMLCTPictureTagHandler) tagHandler).getShapeContext();
				// The first picture's context is kept as the accumulator and later pictures are
				// merged into it.
				if (shapeContext == null) {
					shapeContext = picture;
				} else {
					shapeContext.merge(picture);
				}
			}
		} else {
			this.object.addObject(tagHandler.getObject());
		}
		
		super.notifyElementEnd(name, tagHandler);
	}
	
	public void start(String name, Attributes atts) {
		super.start(name, atts);

		this.object = new DrawingMLCTGraphicalObjectData();

		if (atts.getValue("uri") != null) {
			this.object.setUri(atts.getValue("uri"));
		}
	}
}
