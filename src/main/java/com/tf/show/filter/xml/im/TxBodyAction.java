/*
 * Works through handler state that start creates and end consumes: start makes the show text only
 * while a shape is current, and end does its work only when that text exists, then drops it.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The text body of a shape or table cell (txBody): a new text document is made for it, the
 * DrawingML handler fills it paragraph by paragraph, and at the end the pending character
 * attributes, the font character types and the resolving styles are applied.
 */
class TxBodyAction extends PptxTagAction {

    TxBodyAction(PresentationMLHandler pHandler) {
        super(pHandler, new String[] {"sp", "tc"});
    }

    public void start(String localName, Attributes attributes) throws SAXException {
        PresentationMLHandler pHandler = getPresentationHandler();
        if (pHandler.getCurrentShape() != null) {
            pHandler.createShowText(false);
        }
    }

    public void end(String localName) {
        PresentationMLHandler pHandler = getPresentationHandler();
        // Without a current show text there is nothing to finish, as when start found no current
        // shape.
        if (pHandler.getCurrentShowText() == null) {
            return;
        }
        pHandler.clearCurrentAttribue();
        pHandler.convertTextCharType();
        // Table text takes the master text style for tables, layout text the layout style, and any
        // other text neither of them here.
        if (pHandler.isTableMaking()) {
            pHandler.setMasterTextStyleForTable();
        } else if (pHandler.isLayoutParse()) {
            pHandler.setLayoutTextStyle();
        }
        // Clearing the current text last keeps the next text body from adding to this one.
        pHandler.clearCurrentText();
    }
}
