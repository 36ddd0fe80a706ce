/*
 * Builds a DrawingMLCTOfficeArtExtensionList, which has no directly named children of its own.
 * Each child element name is offered to a fresh DrawingMLEGOfficeArtExtensionListTagHandler, which
 * stands for the extension-list group. The group handler is started under the pseudo-name
 * "_EG_OfficeArtExtensionList", and notifyElementEnd stores its object under that same name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTOfficeArtExtensionListTagHandler extends DrawingMLTagHandler<DrawingMLCTOfficeArtExtensionList> 
{
	public DrawingMLCTOfficeArtExtensionListTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String uri, Attributes attrs) 
	{
		super.start(uri, attrs);
		
		object = new DrawingMLCTOfficeArtExtensionList();
	}
	
	@Override
	public void notifyElementEnd(String uri, DrawingMLTagHandler childTagObject) 
	{
		// The only result kept is the group's object. Names of other children that end here fall
		// through without effect.
		if(uri.compareTo("_EG_OfficeArtExtensionList") == 0)
			object.setEGOfficeArtExtensionList((DrawingMLEGOfficeArtExtensionList)childTagObject.getObject());
	}
	
	@Override
	public DrawingMLTagHandler getNewHandler(String uri) 
	{
		DrawingMLTagHandler ret = null;
		
		// A new group handler is created for every child element, and no flag limits how often
		// this happens. It is wired in and started only if its getHandler accepts the name. The
		// returned handler is whatever getHandler gives back, which need not be the group handler
		// itself.
		DrawingMLEGOfficeArtExtensionListTagHandler handler = new DrawingMLEGOfficeArtExtensionListTagHandler(getContext());
		if((ret = handler.getHandler(uri)) != null)
		{
			handler.setParent(this);
			handler.start("_EG_OfficeArtExtensionList", null);
		}
		
		return ret;
	}
}
