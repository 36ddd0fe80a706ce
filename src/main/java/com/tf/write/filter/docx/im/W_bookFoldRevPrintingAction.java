/*
 * Sets docPr's BookFoldRevPrinting flag from this settings element, but only when the value is on.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_bookFoldRevPrintingAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_bookFoldRevPrintingAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        boolean val = CT_OnOff.getVal(attr);
        // An off value writes nothing, so docPr keeps its prior setting.
        if (val) {
            wordprocessingMLHandler.docPr.setBookFoldRevPrinting(val);
        }
    }
}
