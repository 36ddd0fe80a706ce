/*
 * Stores the on/off value of the webHidden element on the run properties at the top of the
 * handler's run property stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * webHidden tag action : RunProperties (CT_OnOff)
 */
class W_webHiddenAction extends RPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_webHiddenAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String tagFullName, Attributes attrs) throws SAXException {
        // The target is the top of runPrStack, so an rPr must be open when this runs.
        wordprocessingMLHandler.runPrStack.peek().setWebHidden(CT_OnOff.getVal(attrs));
    }
}
