/*
 * Builds a DrawingMLCTNonVisualPictureProperties from a non-visual picture properties element.
 * start creates the object and reads its single attribute. getNewHandler hands out a child handler
 * for picLocks or extLst. notifyElementEnd stores each finished child's result on the object, so
 * start must have run first to create that object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualPictureProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTNonVisualPicturePropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTNonVisualPictureProperties> 
{	
	/**
	 * Set when the first picLocks handler is handed out, so a second picLocks element gets null
	 * from getNewHandler. isReadExtLst does the same for extLst.
	 */
	private boolean isReadPicLocks = false;
	private boolean isReadExtLst = false;
	
	public DrawingMLCTNonVisualPicturePropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public void start(String uri, Attributes attrs) 
	{
		super.start(uri, attrs);
		
		object = new DrawingMLCTNonVisualPictureProperties();
		
		// The attribute is optional. When it is absent, the setter is skipped and stringToBoolean
		// is never given a null.
		if(attrs.getValue("preferRelativeResize") != null)
			object.setPreferRelativeResize(stringToBoolean(attrs.getValue("preferRelativeResize")));
	}
	
	@Override
	public DrawingMLTagHandler getNewHandler(String uri) 
	{
		DrawingMLTagHandler ret = null;
		if(uri.compareTo("picLocks") == 0 && !isReadPicLocks)
		{
			DrawingMLCTPictureLockingTagHandler handler = new DrawingMLCTPictureLockingTagHandler(getContext());
			ret = handler;
			
			handler.setParent(this);
			isReadPicLocks = true;
		}
		else if(uri.compareTo("extLst") == 0 && !isReadExtLst)
		{
			DrawingMLCTOfficeArtExtensionListTagHandler handler = new DrawingMLCTOfficeArtExtensionListTagHandler(getContext());
			ret = handler;
			
			handler.setParent(this);
			isReadExtLst = true;
		}
		
		return ret;
	}
	
	@Override
	public void notifyElementEnd(String uri, DrawingMLTagHandler childTagObject) 
	{
		// The cast holds because, for this name, getNewHandler only ever creates a
		// DrawingMLCTPictureLockingTagHandler.
		if(uri.compareTo("picLocks") == 0)
			object.setPicLocks((DrawingMLCTPictureLocking)childTagObject.getObject());
		
		if(uri.compareTo("extLst") == 0)
			object.setExtLst((DrawingMLCTOfficeArtExtensionList)childTagObject.getObject());
	}
}
