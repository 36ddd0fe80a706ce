/*
 * Reads the four optional attributes of an arc-to path command into a DrawingMLCTPath2DArcTo. wR
 * and hR are parsed as adjustable coordinates, and stAng and swAng as adjustable angles. No
 * getNewHandler override appears here, so this class supplies no child handlers of its own.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

public class DrawingMLCTPath2DArcToTagHandler extends DrawingMLTagHandler<DrawingMLCTPath2DArcTo> 
{
	public DrawingMLCTPath2DArcToTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public void start(String uri, Attributes attrs) 
	{
		super.start(uri, attrs);
		
		object = new DrawingMLCTPath2DArcTo();
		
		// An absent attribute leaves its setter uncalled. A present one is passed whole to its
		// type's createObjectFromString.
		if(attrs.getValue("wR") != null)
			object.setWR(DrawingMLSTAdjCoordinate.createObjectFromString(attrs.getValue("wR")));
		
		if(attrs.getValue("hR") != null)
			object.setHR(DrawingMLSTAdjCoordinate.createObjectFromString(attrs.getValue("hR")));
		
		if(attrs.getValue("stAng") != null)
			object.setStAng(DrawingMLSTAdjAngle.createObjectFromString(attrs.getValue("stAng")));
		
		if(attrs.getValue("swAng") != null)
			object.setSwAng(DrawingMLSTAdjAngle.createObjectFromString(attrs.getValue("swAng")));
	}
}
