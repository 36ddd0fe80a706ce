/*
 * Collects every extraClrScheme child into a DrawingMLCTColorSchemeList. Each child is parsed by a
 * scheme-and-mapping handler and handed to the list when its element ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeAndMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTColorSchemeListTagHandler extends DrawingMLTagHandler<DrawingMLCTColorSchemeList> {
    public DrawingMLCTColorSchemeListTagHandler(DrawingMLImportContext context) {
    	super(context);
    }
    
    @Override
	public void start(String namespaceURI, Attributes attr) {
    	super.start(namespaceURI, attr);
    	
    	this.object = new DrawingMLCTColorSchemeList();
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLCTColorSchemeAndMappingTagHandler handler = null;
		// There is no read-once flag here, so any number of extraClrScheme children are accepted;
		// any other name gets null.
		if (name.compareTo("extraClrScheme") == 0) {
			handler = new DrawingMLCTColorSchemeAndMappingTagHandler(this.getContext());
			handler.setParent(this);
		}
		return handler;
    }
    
    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler childTagHandler) {
    	if (name.compareTo("extraClrScheme") == 0) {
    		// Each ended child makes one call to addExtraClrScheme, in the order the elements end;
    		// for example, three children give three calls.
    		this.object.addExtraClrScheme((DrawingMLCTColorSchemeAndMapping) childTagHandler.getObject());
    	}
    }
}
