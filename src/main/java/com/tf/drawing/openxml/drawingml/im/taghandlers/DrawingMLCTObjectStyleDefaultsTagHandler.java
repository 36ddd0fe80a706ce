/*
 * Builds a DrawingMLCTObjectStyleDefaults from its element and fills four optional child slots:
 * spDef, lnDef, txDef and extLst. getNewHandler creates the child handler for a name and refuses
 * it after the first time. notifyElementEnd routes the finished child's object to the matching
 * setter. The three definition slots are parsed by the same
 * DrawingMLCTDefaultShapeDefinitionTagHandler class, so only the element name tells them apart.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDefaultShapeDefinition;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTObjectStyleDefaultsTagHandler extends DrawingMLTagHandler<DrawingMLCTObjectStyleDefaults> 
{
	/**
	 * There is one flag per child name, each set when its handler is first handed out. A repeated
	 * child name then gets null instead of a second handler.
	 */
	private boolean isReadSpDef = false;
	private boolean isReadLnDef = false;
	private boolean isReadTxDef = false;
	private boolean isReadExtLst = false;
	
	public DrawingMLCTObjectStyleDefaultsTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public void start(String uri, Attributes attrs) 
	{
		super.start(uri, attrs);
		
		object = new DrawingMLCTObjectStyleDefaults();
	}
	
	@Override
	public DrawingMLTagHandler getNewHandler(String uri) 
	{
		DrawingMLTagHandler ret = null;
		if(uri.compareTo("spDef") == 0 && !isReadSpDef)
		{
			DrawingMLCTDefaultShapeDefinitionTagHandler handler = new DrawingMLCTDefaultShapeDefinitionTagHandler(getContext());
			ret = handler;
			
			handler.setParent(this);
			isReadSpDef = true;
		}
		else if(uri.compareTo("lnDef") == 0 && !isReadLnDef)
		{
			// lnDef and txDef reuse the spDef handler class. Which setter receives the result is
			// decided only by the name passed to notifyElementEnd.
			DrawingMLCTDefaultShapeDefinitionTagHandler handler = new DrawingMLCTDefaultShapeDefinitionTagHandler(getContext());
			ret = handler;
			
			handler.setParent(this);
			isReadLnDef = true;
		}
		else if(uri.compareTo("txDef") == 0 && !isReadTxDef)
		{
			DrawingMLCTDefaultShapeDefinitionTagHandler handler = new DrawingMLCTDefaultShapeDefinitionTagHandler(getContext());
			ret = handler;
			
			handler.setParent(this);
			isReadTxDef = true;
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
		// These checks are independent ifs, but a given name matches at most one of them. Any
		// other name, such as an unrecognised child, is ignored here.
		if(uri.compareTo("spDef") == 0)
			object.setSpDef((DrawingMLCTDefaultShapeDefinition)childTagObject.getObject());
		
		if(uri.compareTo("lnDef") == 0)
			object.setLnDef((DrawingMLCTDefaultShapeDefinition)childTagObject.getObject());
		
		if(uri.compareTo("txDef") == 0)
			object.setTxDef((DrawingMLCTDefaultShapeDefinition)childTagObject.getObject());
		
		if(uri.compareTo("extLst") == 0)
			object.setExtLst((DrawingMLCTOfficeArtExtensionList)childTagObject.getObject());
	}
}
