/*
 * Builds a connector shape through the presentation handler: the shape is created at start and
 * completed at end.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles a cxnSp element.
 *
 */
class CxnSpAction extends PptxTagAction {

    /**
     * @param pHandler
     */
    CxnSpAction(PresentationMLHandler pHandler) {
        super(pHandler, new String[] { "grpSp", "spTree" });
    }

    @Override
    public void start(String localName, Attributes attributes) throws SAXException {
        getPresentationHandler().createShape(1);
    }

    @Override
    public void end(String localName) throws SAXException {
        // The order matters. Shape properties are built first, then the connection is made, and
        // only then is the current shape data cleared, so the next shape starts from an empty
        // state.
        PresentationMLHandler pHandler = getPresentationHandler();
        pHandler.makeShapeProperty();
        pHandler.makeConnection();
        pHandler.clearCurrentShapeData();
    }
}
