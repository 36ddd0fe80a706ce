/*
 * On an OLE object tag, reads the spid attribute, converts it to a numeric shape ID and applies
 * the matching VML shape to the current shape.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.openxml.vml.im.VMLHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class OleObjAction extends PptxTagAction {

    OleObjAction(PresentationMLHandler presentationHandler) {
        super(presentationHandler);
    }

    @Override
    public void start(String localName, Attributes attributes) throws SAXException {
        String vmlID = attributes.getValue("spid");

        // Without spid the tag has no effect.
        if (vmlID != null) {
            long oleShapeID = VMLHandler.getLongID(vmlID);
            getPresentationHandler().applyVmlShapeToCurrentShape(oleShapeID);
        }
    }
}
