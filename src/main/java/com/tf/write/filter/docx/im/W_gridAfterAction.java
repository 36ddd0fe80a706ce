/*
 * Reads the decimal value of a row's grid-after element and stores it on the row properties at the
 * top of the handler's trPr stack, so row properties must already be open.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_gridAfterAction extends TrPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_gridAfterAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String name, Attributes attributes) throws SAXException {
        wordprocessingMLHandler.trPrStack.peek().setGridAfter(CT_DecimalNumber.getVal(attributes));
    }
}
