/*
 * Reads the l, t, r and b attributes of a relative rectangle element into a new model in start.
 * Each value present is parsed as a percentage, and no children are handled.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * a_CT_RelativeRect
 */
public class DrawingMLCTRelativeRectTagHandler extends DrawingMLTagHandler<DrawingMLCTRelativeRect> {

    public DrawingMLCTRelativeRectTagHandler(DrawingMLImportContext importContext) {
        super(importContext);
    }

    @Override
    public void start(String localName, Attributes atts) {
        super.start(localName, atts);
        // Each start builds a new model, so the four edges come only from the current element's
        // attributes.
        object = new DrawingMLCTRelativeRect();
        
        // l
        if (atts.getValue("l") != null) {
            // A missing edge attribute is skipped rather than defaulted here, which leaves that
            // edge unset on the model.
            object.setL(DrawingMLSTPercentage.createObjectFromString(atts.getValue("l")));
        }
        
        // t
        if (atts.getValue("t") != null) {
            object.setT(DrawingMLSTPercentage.createObjectFromString(atts.getValue("t")));
        }
        
        // r
        if (atts.getValue("r") != null) {
            object.setR(DrawingMLSTPercentage.createObjectFromString(atts.getValue("r")));
        }
        
        // b
        if (atts.getValue("b") != null) {
            object.setB(DrawingMLSTPercentage.createObjectFromString(atts.getValue("b")));
        }
    }
}
