/*
 * Reads the rad attribute into a DrawingMLCTAlphaOutsetEffect as a DrawingMLSTCoordinate. No child
 * elements are handled.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaOutsetEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

public class DrawingMLCTAlphaOutsetEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTAlphaOutsetEffect> {
    
    public DrawingMLCTAlphaOutsetEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    @Override
    public void start(String aName, Attributes aAttributes) {
        super.start(aName, aAttributes);
        
        // A new object is made per start. aAttributes must be non-null because getValue is called
        // on it.
        object = new DrawingMLCTAlphaOutsetEffect();  
        
        // Without rad, setRad is skipped and the model keeps its initial value.
        if (aAttributes.getValue("rad") != null) {
            object.setRad(DrawingMLSTCoordinate.createObjectFromString(aAttributes.getValue("rad")));   
        }
    }
}
