/*
 * Writes the cantSplit on/off value onto the table row properties at the top of trPrStack, so it
 * applies to the row whose trPr is being read.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_cantSplitAction extends TrPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_cantSplitAction(final WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        wordprocessingMLHandler.trPrStack.peek().setCantSplit(CT_OnOff.getVal(attr));
    }
}
