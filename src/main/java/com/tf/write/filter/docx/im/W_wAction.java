/*
 * Stores the text scale value of the w element on the run properties at the top of the handler's
 * run property stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TextScale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w tag action : RunProperties (CT_TextScale)
 */
class W_wAction extends RPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_wAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String tagFullName, Attributes attrs) throws SAXException {
        // The value comes from CT_TextScale and is passed on unchanged; no range check is made
        // here.
        wordprocessingMLHandler.runPrStack.peek().setW(CT_TextScale.getVal(attrs));
    }
}
