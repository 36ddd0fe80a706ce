/*
 * Writes the caps on/off value onto the run properties at the top of runPrStack, the same entry
 * that other run property actions such as W_bdrAction fill.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_capsAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_capsAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        wordprocessingMLHandler.runPrStack.peek().setCaps(CT_OnOff.getVal(attr));
    }
}
