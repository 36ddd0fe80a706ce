/*
 * Builds a DrawingMLCTGeomRect from the l, t, r and b attributes, each converted with
 * DrawingMLSTAdjCoordinate.createObjectFromString. The element defines no child handling.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

public class DrawingMLCTGeomRectTagHandler extends DrawingMLTagHandler<DrawingMLCTGeomRect> {

    public DrawingMLCTGeomRectTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    public void start(String qName, Attributes attributes) {
        super.start(qName, attributes);

        // creates model object
        object = new DrawingMLCTGeomRect();

        // Each edge is optional and handled independently. A rectangle that gives only l and r,
        // for example, leaves t and b untouched on the new object.
        String str_l;
        if ((str_l = attributes.getValue("l")) != null) {
            object.setL(DrawingMLSTAdjCoordinate.createObjectFromString(attributes.getValue("l")));
        }

        String str_t;
        if ((str_t = attributes.getValue("t")) != null) {
            object.setT(DrawingMLSTAdjCoordinate.createObjectFromString(attributes.getValue("t")));
        }

        String str_r;
        if ((str_r = attributes.getValue("r")) != null) {
            object.setR(DrawingMLSTAdjCoordinate.createObjectFromString(attributes.getValue("r")));
        }

        String str_b;
        if ((str_b = attributes.getValue("b")) != null) {
            object.setB(DrawingMLSTAdjCoordinate.createObjectFromString(attributes.getValue("b")));
        }

        // end attributes
    }
}
