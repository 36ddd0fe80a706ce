/*
 * Builds a DrawingMLCTFixedPercentage model object when its element starts and copies the optional
 * val attribute into it through DrawingMLSTFixedPercentage.createObjectFromString. The handler
 * defines no child handling, so the object is complete once start returns.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFixedPercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

import org.xml.sax.Attributes;

public class DrawingMLCTFixedPercentageTagHandler extends DrawingMLTagHandler<DrawingMLCTFixedPercentage> {

    public DrawingMLCTFixedPercentageTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    public void start(String qName, Attributes attributes) {
        super.start(qName, attributes);

        // A new object is assigned on every start, so any earlier result held by this handler is
        // replaced.
        object = new DrawingMLCTFixedPercentage();

        String str_val;
        // When val is absent the setter is never called, and the model object keeps whatever value
        // it starts with.
        if ((str_val = attributes.getValue("val")) != null) {
            object.setVal(DrawingMLSTFixedPercentage.createObjectFromString(attributes.getValue("val")));
        }

        // end attributes
    }
}
