/*
 * Parses a style sheet element into a DrawingMLCTOfficeStyleSheet and exposes it as a theme. start
 * creates the object and reads the optional name attribute. getNewHandler creates one handler per
 * recognised child name, at most once each: theme elements, object defaults, extra colour schemes,
 * custom colours and extensions. notifyElementEnd casts each finished child's object onto the
 * matching setter. getTheme wraps whatever the object holds when it is called, so it is meant for
 * use after the element has been fully parsed.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColorList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTOfficeStyleSheetTagHandler extends DrawingMLTagHandler<DrawingMLCTOfficeStyleSheet> 
{
	/**
	 * There is one flag per child name. Once a name's handler has been created, later elements
	 * with that name get null from getNewHandler.
	 */
	private boolean isReadThemeElements = false;
	private boolean isReadObjectDefaults = false;
	private boolean isReadExtraClrSchemeLst = false;
	private boolean isReadCustClrLst = false;
	private boolean isReadExtLst = false;
	
	public DrawingMLCTOfficeStyleSheetTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public void start(String uri, Attributes attrs) 
	{
		super.start(uri, attrs);
		
		object = new DrawingMLCTOfficeStyleSheet();
		
		// The name attribute is optional; when it is absent, setName is not called.
		if(attrs.getValue("name") != null)
			object.setName(attrs.getValue("name"));
	}
	
	@Override
	public DrawingMLTagHandler getNewHandler(String uri) 
	{
		DrawingMLTagHandler ret = null;
		// themeElements is read by DrawingMLCTBaseStylesTagHandler, and its result is cast back to
		// DrawingMLCTBaseStyles in notifyElementEnd. Each name's handler class here must match the
		// cast used there.
		if(uri.compareTo("themeElements") == 0 && !isReadThemeElements)
		{
			DrawingMLCTBaseStylesTagHandler handler = new DrawingMLCTBaseStylesTagHandler(getContext());
			ret = handler;
			
			handler.setParent(this);
			isReadThemeElements = true;
		}
		else if(uri.compareTo("objectDefaults") == 0 && !isReadObjectDefaults)
		{
			DrawingMLCTObjectStyleDefaultsTagHandler handler = new DrawingMLCTObjectStyleDefaultsTagHandler(getContext());
			ret = handler;
			
			handler.setParent(this);
			isReadObjectDefaults = true;
		}
		else if(uri.compareTo("extraClrSchemeLst") == 0 && !isReadExtraClrSchemeLst)
		{
			DrawingMLCTColorSchemeListTagHandler handler = new DrawingMLCTColorSchemeListTagHandler(getContext());
			ret = handler;
			
			handler.setParent(this);
			isReadExtraClrSchemeLst = true;
		}
		else if(uri.compareTo("custClrLst") == 0 && !isReadCustClrLst)
		{
			DrawingMLCTCustomColorListTagHandler handler = new DrawingMLCTCustomColorListTagHandler(getContext());
			ret = handler;
			
			handler.setParent(this);
			isReadCustClrLst = true;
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
		// Each name maps to exactly one setter. An unrecognised name matches none of the checks
		// and is dropped.
		if(uri.compareTo("themeElements") == 0)
			object.setThemeElements((DrawingMLCTBaseStyles)childTagObject.getObject());
		
		if(uri.compareTo("objectDefaults") == 0)
			object.setObjectDefaults((DrawingMLCTObjectStyleDefaults)childTagObject.getObject());
		
		if(uri.compareTo("extraClrSchemeLst") == 0)
			object.setExtraClrSchemeLst((DrawingMLCTColorSchemeList)childTagObject.getObject());
		
		if(uri.compareTo("custClrLst") == 0)
			object.setCustClrLst((DrawingMLCTCustomColorList)childTagObject.getObject());
		
		if(uri.compareTo("extLst") == 0)
			object.setExtLst((DrawingMLCTOfficeArtExtensionList)childTagObject.getObject());
	}
	
	/**
	 * Each call creates a new DrawingMLTheme around the same parsed object, not a copy of it.
	 */
	public IDrawingMLTheme getTheme()
	{
		return new DrawingMLTheme(this.object);
	}
}
