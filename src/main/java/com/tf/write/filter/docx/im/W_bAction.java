/*
 * Sets bold on the run properties at the top of runPrStack. TextAction builds runs from that same
 * stack top, so the flag applies to text runs created while this entry stays on top.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_bAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_bAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.runPrStack.peek().setBold(
                CT_OnOff.getVal(attrs));
    }
}
