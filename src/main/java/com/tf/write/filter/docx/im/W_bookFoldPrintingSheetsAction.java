/*
 * Copies the decimal value of this settings element into docPr's book-fold printing sheets count.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_bookFoldPrintingSheetsAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_bookFoldPrintingSheetsAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        int val = CT_DecimalNumber.getVal(attr);
        // Zero is not stored: a value of 0 leaves docPr unchanged, while a value of 4 is written
        // as 4.
        if (val != 0) {
            wordprocessingMLHandler.docPr.setBookFoldPrintingSheets(val);
        }
    }
}
