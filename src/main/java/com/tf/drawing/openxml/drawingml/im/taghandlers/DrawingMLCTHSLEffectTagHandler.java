/*
 * Builds a DrawingMLCTHSLEffect model object from the hue, sat and lum attributes of one element
 * when parsing starts, and reads no child elements. Each attribute that is present is parsed
 * through its simple type's createObjectFromString: hue as a positive fixed angle, and sat and lum
 * as fixed percentages.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHSLEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * This class mapping to the DrawingML "CT_HSLEffect" type.
 */
public class DrawingMLCTHSLEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTHSLEffect> {
    
    public DrawingMLCTHSLEffectTagHandler(DrawingMLImportContext c) {
        super(c);
    }
    
    @Override
    public void start(String prefix, Attributes attributes) {
        super.start(prefix, attributes);
        
        // A fresh model object is made on each start, so an attribute missing from the element
        // leaves its setter uncalled rather than keeping a value from an earlier element.
        object = new DrawingMLCTHSLEffect();
        
        // hue
        if(attributes.getValue("hue") != null){
            object.setHue(DrawingMLSTPositiveFixedAngle.createObjectFromString(attributes.getValue("hue")));
        }
        
        // sat
        if(attributes.getValue("sat") != null){
            object.setSat(DrawingMLSTFixedPercentage.createObjectFromString(attributes.getValue("sat")));
        }
        
        // lum
        if(attributes.getValue("lum") != null){
            object.setLum(DrawingMLSTFixedPercentage.createObjectFromString(attributes.getValue("lum")));
        }
    }
}
