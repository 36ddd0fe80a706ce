/*
 * Sets the other-views orientation of the document's page settings from the notes size.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * p:notesSz를 읽어서 other view의 page format을 정한다.
 */
class NotesSzAction extends PptxTagAction {
    NotesSzAction(PresentationMLHandler presentationHandler) {
        super(presentationHandler, "presentation");
    }

    public void start(String localName, Attributes atts) throws SAXException {
        String cxn = atts.getValue("cx");
        long cx = new Long(cxn);

        String cyn = atts.getValue("cy");
        long cy = new Long(cyn);

        // Equal sides count as portrait; for example, cx=6858000 and cy=9144000 give portrait,
        // because cy is larger.
        boolean portrait = cy >= cx;
        getPptxHandler().getShowDoc().getPageSet().setOtherViewsPortrait(portrait);
    }
}
