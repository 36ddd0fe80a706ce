/*
 * Builds a DrawingMLCTLineJoinMiterProperties from a miter join element, reading only its lim
 * attribute and handling no child elements.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinMiterProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

/**
 * This class mapping to the DrawingML "CT_LineJoinMiterProperties" type.
 */
public class DrawingMLCTLineJoinMiterPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTLineJoinMiterProperties>{
	
	public DrawingMLCTLineJoinMiterPropertiesTagHandler(DrawingMLImportContext c) {
        super(c);
    }
    
    @Override
    public void start(String prefix, Attributes attributes) {
        super.start(prefix, attributes);
        
        object = new DrawingMLCTLineJoinMiterProperties();
        
        // lim
        if(attributes.getValue("lim") != null){
            // lim is parsed as a positive percentage through DrawingMLSTPositivePercentage; when
            // it is absent, the setter is never called on the fresh model object.
            object.setLim(DrawingMLSTPositivePercentage.createObjectFromString(attributes.getValue("lim")));
        }
    }
}
