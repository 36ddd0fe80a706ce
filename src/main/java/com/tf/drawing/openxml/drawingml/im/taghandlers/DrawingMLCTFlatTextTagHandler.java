/*
 * Builds a DrawingMLCTFlatText model object when its element starts and converts the optional z
 * attribute with DrawingMLSTCoordinate.createObjectFromString. The handler defines no child
 * handling.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFlatText;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

public class DrawingMLCTFlatTextTagHandler extends DrawingMLTagHandler<DrawingMLCTFlatText> {

    public DrawingMLCTFlatTextTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    public void start(String qName, Attributes attributes) {
        super.start(qName, attributes);

        object = new DrawingMLCTFlatText();

        String str_z;
        // A missing z skips the setter entirely, so the property is left untouched rather than set
        // to a parsed default.
        if ((str_z = attributes.getValue("z")) != null) {
            object.setZ(DrawingMLSTCoordinate.createObjectFromString(attributes.getValue("z")));
        }

        // end attributes
    }
}
