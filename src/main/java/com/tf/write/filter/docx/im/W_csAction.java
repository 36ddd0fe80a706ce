/*
 * Sets the cs on/off value on the run properties at the top of runPrStack, storing false as well
 * as true, so the run currently being built receives it.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <cs>
 */
class W_csAction extends RPrTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler;     
    
    W_csAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.runPrStack.peek().setCS(CT_OnOff.getVal(attrs));
    }

}
