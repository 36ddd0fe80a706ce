/*
 * Builds a DrawingMLCTColorSchemeAndMapping from one clrScheme child and one clrMap child.
 * getNewHandler gives each name its matching scheme or mapping handler the first time it appears,
 * and notifyElementEnd copies each finished child's model into the matching slot.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeAndMapping;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTColorSchemeAndMappingTagHandler extends DrawingMLTagHandler<DrawingMLCTColorSchemeAndMapping> {
    /**
     * One flag per child kind; once it is set, a repeated clrScheme or clrMap gets null, so each
     * slot is filled from its first occurrence only.
     */
    private boolean isReadClrScheme = false;
    private boolean isReadClrMap = false;
    
    public DrawingMLCTColorSchemeAndMappingTagHandler(DrawingMLImportContext context) {
    	super(context);
    }

    @Override
	public void start(String namespaceURI, Attributes attr) {
    	super.start(namespaceURI, attr);
    	
    	this.object = new DrawingMLCTColorSchemeAndMapping();
    }

    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
    	DrawingMLTagHandler handler = null;
    	// clrScheme
    	if (name.compareTo("clrScheme") == 0 && !this.isReadClrScheme) {
    		this.isReadClrScheme = true;
        	handler = new DrawingMLCTColorSchemeTagHandler(this.getContext());
        	handler.setParent(this);
    	// clrMap
    	} else if (name.compareTo("clrMap") == 0 && !this.isReadClrMap) {
    		this.isReadClrMap = true;
        	handler = new DrawingMLCTColorMappingTagHandler(this.getContext());
        	handler.setParent(this);
    	}
    	return handler;
    }

    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler childTagHandler) {
    	// These are two separate checks rather than an else-if, but the names cannot both match,
    	// so at most one setter runs per call.
    	if (name.compareTo("clrScheme") == 0) {
    		this.object.setClrScheme((DrawingMLCTColorScheme) childTagHandler.getObject());
    	}
    	if (name.compareTo("clrMap") == 0) {
    		this.object.setClrMap((DrawingMLCTColorMapping) childTagHandler.getObject());
    	}
    }
}
