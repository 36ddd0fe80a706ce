/*
 * Turns on book-fold printing in docPr when the element's on/off value is true.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_bookFoldPrintingAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_bookFoldPrintingAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        // A false value is not written, so docPr keeps whatever value it already had.
        if (CT_OnOff.getVal(attr)) {
            wordprocessingMLHandler.docPr.setBookFoldPrinting(CT_OnOff.getVal(attr));
        }
    }
}
