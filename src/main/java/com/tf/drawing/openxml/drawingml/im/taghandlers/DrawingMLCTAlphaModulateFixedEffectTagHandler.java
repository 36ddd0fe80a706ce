/*
 * Builds a DrawingMLCTAlphaModulateFixedEffect from its amt attribute. amt is always set, because
 * a default string is parsed when the attribute is missing. No child elements are handled.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

public class DrawingMLCTAlphaModulateFixedEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTAlphaModulateFixedEffect> {
    
    public DrawingMLCTAlphaModulateFixedEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    @Override
    public void start(String aName, Attributes aAttributes) {
        super.start(aName, aAttributes);
        
        object = new DrawingMLCTAlphaModulateFixedEffect();  
        
        // With amt present, its text is parsed as a DrawingMLSTPositivePercentage. Otherwise the
        // literal "100000" goes through the same parser, so getObject never returns an effect
        // without amt.
        if (aAttributes.getValue("amt") != null) {
            object.setAmt(DrawingMLSTPositivePercentage.createObjectFromString(aAttributes.getValue("amt")));   
        } else {
            object.setAmt(DrawingMLSTPositivePercentage.createObjectFromString("100000"));
        }
    }
}
