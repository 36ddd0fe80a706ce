/*
 * Reads the tx and ty attributes of a relative offset effect element into a new model. Each value
 * is parsed as a percentage, absent ones are left unset, and no child elements are handled.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeOffsetEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * a_CT_RelativeOffsetEffect
 */
public class DrawingMLCTRelativeOffsetEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTRelativeOffsetEffect> {

    public DrawingMLCTRelativeOffsetEffectTagHandler(DrawingMLImportContext importContext) {
        super(importContext);
    }

    @Override
    public void start(String localName, Attributes atts) {
        super.start(localName, atts);
        object = new DrawingMLCTRelativeOffsetEffect();
        
        // tx
        if (atts.getValue("tx") != null) {
            // tx and ty are parsed independently, so either may appear without the other.
            object.setTx(DrawingMLSTPercentage.createObjectFromString(atts.getValue("tx")));
        }
        
        // ty
        if (atts.getValue("ty") != null) {
            object.setTy(DrawingMLSTPercentage.createObjectFromString(atts.getValue("ty")));
        }
    }
}
