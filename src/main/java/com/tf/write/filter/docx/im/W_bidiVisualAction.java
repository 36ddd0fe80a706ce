/*
 * Records the bidiVisual on/off value on the table properties at the top of tblPrStack, so it
 * relies on that stack holding the tblPr currently being read.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_bidiVisualAction extends TblPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_bidiVisualAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        wordprocessingMLHandler.tblPrStack.peek().setBidiVisual(CT_OnOff.getVal(attr));
    }
}
