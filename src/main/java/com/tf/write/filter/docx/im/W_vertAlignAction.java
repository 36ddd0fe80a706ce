/*
 * Stores the vertical alignment value of the vertAlign element on the run properties at the top of
 * the handler's run property stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_VerticalAlignRun;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * vertAlign tag action : RunProperties (CT_VerticalAlignRun)
 */
class W_vertAlignAction extends RPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_vertAlignAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String tagFullName, Attributes attrs) throws SAXException {
        // The value comes from CT_VerticalAlignRun and is passed on unchanged; no range check is
        // made here.
        wordprocessingMLHandler.runPrStack.peek().setVertAlign(CT_VerticalAlignRun.getVal(attrs));
    }
}
