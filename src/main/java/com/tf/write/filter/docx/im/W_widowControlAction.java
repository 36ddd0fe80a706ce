/*
 * Stores the on/off value of the widowControl element on the paragraph properties at the top of
 * the handler's paragraph property stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * widowControl tag action : ParagraphProperties (CT_OnOff)
 */
class W_widowControlAction extends PPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_widowControlAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String tagFullName, Attributes attrs) throws SAXException {
        // The target is the top of paraPrStack, so a pPr must be open when this runs.
        wordprocessingMLHandler.paraPrStack.peek().setWidowControl(CT_OnOff.getVal(attrs));
    }
}
