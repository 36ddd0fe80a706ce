/*
 * Reads a bevel element's w, h and prst attributes into a new DrawingMLCTBevel; the element has no
 * child handlers.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public class DrawingMLCTBevelTagHandler extends DrawingMLTagHandler<DrawingMLCTBevel> {
    public DrawingMLCTBevelTagHandler(DrawingMLImportContext context) {
	    super(context);
    }

    @Override
    public void start(String uri, Attributes attributes) {
	    super.start(uri, attributes);
	    
	    // A new model is created for every start, so a handler reused for a second element drops
	    // the first result.
	    object = new DrawingMLCTBevel();
	    
	    // Missing attributes leave the model field unset. The w and h values are parsed with
	    // DrawingMLSTPositiveCoordinate, while prst is stored as the raw string. The attributes
	    // object must be non-null here.
	    if( attributes.getValue("w") != null ) {
	    	object.setW(DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("w")));
	    }
	    if( attributes.getValue("h") != null ) {
	    	object.setH(DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("h")));
	    }
	    if( attributes.getValue("prst") != null ) {
	    	object.setPrst(attributes.getValue("prst"));
	    }
	    
    }
}
