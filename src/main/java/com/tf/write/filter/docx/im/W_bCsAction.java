/*
 * Sets bold for complex-script text on the run properties at the top of runPrStack. The value,
 * true or false, applies to runs TextAction creates while this entry stays on top.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_bCsAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_bCsAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.runPrStack.peek().setBoldCS(
                CT_OnOff.getVal(attrs));
    }
}
