/*
 * Collects the fill entries of a background fill style list into a
 * DrawingMLCTBackgroundFillStyleList, delegating the choice of child handler to the fill
 * properties group handler and appending each result in document order.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTBackgroundFillStyleListTagHandler extends DrawingMLTagHandler<DrawingMLCTBackgroundFillStyleList> {

    public DrawingMLCTBackgroundFillStyleListTagHandler(DrawingMLImportContext context) {
	    super(context);
    }

    @Override
    public void start(String uri, Attributes attributes) {
    	super.start(uri, attributes);
    	object = new DrawingMLCTBackgroundFillStyleList();
    }
    
    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler tagHandler) {
    	// Every finished fill is appended rather than set, so repeated and duplicate fills are all
    	// kept, in the order they ended.
    	if ( localName.compareTo("_EG_FillProperties") == 0 ) {
    		object.addEGFillProperties( (DrawingMLEGFillProperties) (tagHandler.getObject()) );
    	}
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String uri) {
    	// the fill properties group handler picks the child handler and reports back as "_EG_FillProperties"
		DrawingMLEGFillPropertiesTagHandler EGFillPropertiesTagHandler = new DrawingMLEGFillPropertiesTagHandler(getContext());
		// A fresh group handler is made for every child; when getHandler returns null for an
		// unknown name, the group handler is dropped without being started and null goes back to
		// the caller.
		DrawingMLTagHandler thFill = EGFillPropertiesTagHandler.getHandler(uri);
		if (thFill != null ) {
			EGFillPropertiesTagHandler.setParent(this);
			// The group handler is started with null attributes, so its start must not read them.
			EGFillPropertiesTagHandler.start("_EG_FillProperties", null);
		}
    	return thFill;
    	
    }
}
