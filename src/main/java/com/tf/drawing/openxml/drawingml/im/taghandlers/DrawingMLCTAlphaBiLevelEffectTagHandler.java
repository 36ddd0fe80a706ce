/*
 * Reads the thresh attribute into a DrawingMLCTAlphaBiLevelEffect as a
 * DrawingMLSTPositiveFixedPercentage. No child elements are handled, because the inherited
 * getNewHandler returns null.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaBiLevelEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

public class DrawingMLCTAlphaBiLevelEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTAlphaBiLevelEffect> {
    
    public DrawingMLCTAlphaBiLevelEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    @Override
    public void start(String aName, Attributes aAttributes) {
        super.start(aName, aAttributes);
        
        // A new object is made per start. aAttributes must be non-null here, since getValue is
        // called on it.
        object = new DrawingMLCTAlphaBiLevelEffect();  
        
        // Without thresh, setThresh is not called and the model's initial value stays.
        if (aAttributes.getValue("thresh") != null) {
            object.setThresh(DrawingMLSTPositiveFixedPercentage.createObjectFromString(aAttributes.getValue("thresh")));
        }
    }
}
