/*
 * Reads the decimal value of a row's grid-before element and stores it on the row properties at
 * the top of the handler's trPr stack, so row properties must already be open.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_gridBeforeAction extends TrPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_gridBeforeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String name, Attributes attributes) throws SAXException {
        wordprocessingMLHandler.trPrStack.peek().setGridBefore(CT_DecimalNumber.getVal(attributes));
    }
}
