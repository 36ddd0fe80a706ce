/*
 * Parses one connection site, reading its ang attribute and its first pos child into a
 * DrawingMLCTConnectionSite. On request it converts the stored position and angle into
 * DrawingMLArgument values, which the list handler collects in PICTURE mode.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.DrawingMLArgumentPoint;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSite;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;

import org.xml.sax.Attributes;

public class DrawingMLCTConnectionSiteTagHandler extends DrawingMLTagHandler<DrawingMLCTConnectionSite> {

	// sub-elements
	private boolean isReadPos = false;

	public DrawingMLCTConnectionSiteTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public void start(String namespaceURI, Attributes attr) {
    	super.start(namespaceURI, attr);
    	
    	this.object = new DrawingMLCTConnectionSite();
    	// The angle string is parsed by DrawingMLSTAdjAngle; with no ang attribute, setAng is
    	// never called.
    	if (attr.getValue("ang") != null) {
    		this.object.setAng(DrawingMLSTAdjAngle.createObjectFromString(attr.getValue("ang")));
    	}
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;
		// Only the first pos child gets a handler; a repeated pos gets null.
		if (name.compareTo("pos") == 0 && !this.isReadPos) {
			isReadPos = true;
			handler = new DrawingMLCTAdjPoint2DTagHandler(this.getContext());
			handler.setParent(this);
		}
		return handler;
	}

	@Override
	public void notifyElementEnd(String name, DrawingMLTagHandler childTagHandler) {
		if (name.compareTo("pos") == 0) {
			this.object.setPos((DrawingMLCTAdjPoint2D) childTagHandler.getObject());
		}
	}
	
	/**
	 * Calls getPos() without a null check, so a pos child must have been read first; x and y are
	 * each converted by fromCoord.
	 */
	public DrawingMLArgumentPoint generateLocation() {
		return new DrawingMLArgumentPoint(
				DrawingMLArgument.fromCoord(object.getPos().getX()),
				DrawingMLArgument.fromCoord(object.getPos().getY()));
	}
	
	public DrawingMLArgument generateAngle() {
		// Passes whatever angle start stored, including none when the element had no ang
		// attribute.
		return DrawingMLArgument.fromAngle(object.getAng());
	}
}
