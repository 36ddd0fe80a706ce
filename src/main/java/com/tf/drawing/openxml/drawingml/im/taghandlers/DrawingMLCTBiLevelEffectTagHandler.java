/*
 * Reads a bi-level effect element's thresh attribute into a new DrawingMLCTBiLevelEffect.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBiLevelEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

public class DrawingMLCTBiLevelEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTBiLevelEffect> {
	public DrawingMLCTBiLevelEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	 @Override
	    public void start(String uri, Attributes attributes) {
		    super.start(uri, attributes);

		    object = new DrawingMLCTBiLevelEffect();
		    
		    // Without thresh the model keeps its default; when present, the text is parsed by
		    // DrawingMLSTPositiveFixedPercentage.createObjectFromString, and any parse failure
		    // comes from that method.
		    if( attributes.getValue("thresh") != null ) {
		    	object.setThresh(DrawingMLSTPositiveFixedPercentage.createObjectFromString(attributes.getValue("thresh")));
		    }
	    }
}
