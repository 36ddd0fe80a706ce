/*
 * Sets the right-to-left flag on the run properties at the top of runPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_rtlAction extends RPrTagAction{
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_rtlAction(WordprocessingMLHandler wordprocessingMLHandler) {
    	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String uri, Attributes attrs) throws SAXException {
        boolean val = CT_OnOff.getVal(attrs);
        // Unlike the settings flags, the value is written whether true or false.
        wordprocessingMLHandler.runPrStack.peek().setRTL(val);
    }
}
