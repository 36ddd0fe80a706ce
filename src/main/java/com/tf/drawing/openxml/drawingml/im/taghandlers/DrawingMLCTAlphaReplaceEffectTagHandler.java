/*
 * Reads the a attribute into a DrawingMLCTAlphaReplaceEffect as a
 * DrawingMLSTPositiveFixedPercentage. The inherited getNewHandler returns null, so child elements
 * get no handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaReplaceEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

public class DrawingMLCTAlphaReplaceEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTAlphaReplaceEffect> {
    
    public DrawingMLCTAlphaReplaceEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    @Override
    public void start(String aName, Attributes aAttributes) {
        super.start(aName, aAttributes);
        
        // A new object is made per start. aAttributes must be non-null, since getValue is called
        // on it directly.
        object = new DrawingMLCTAlphaReplaceEffect();  
        
        // An absent a attribute leaves setA uncalled.
        if (aAttributes.getValue("a") != null) {
            object.setA(DrawingMLSTPositiveFixedPercentage.createObjectFromString(aAttributes.getValue("a")));   
        }
    }
}
