/*
 * Reads a cell's grid-span decimal value and stores it on the cell properties at the top of the
 * handler's tcPr stack, so cell properties must already be open.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_gridSpanAction extends TcPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_gridSpanAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String name, Attributes attributes) throws SAXException {
    	wordprocessingMLHandler.tcPrStack.peek().setGridSpan(CT_DecimalNumber.getVal(attributes));
    }
}
