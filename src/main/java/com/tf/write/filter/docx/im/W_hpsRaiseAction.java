/*
 * Stores the raise of ruby text, read as signed half points inside ruby properties, into the
 * handler's rubyHpsRaise as whole points.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_SignedHpsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_hpsRaiseAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_hpsRaiseAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super(new String[]{"rubyPr"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String name, Attributes attributes) throws SAXException {
        int halfPoints = CT_SignedHpsMeasure.getVal(attributes);
        // Integer division truncates toward zero, so 9 half points become 4 and -9 become -4.
        wordprocessingMLHandler.rubyHpsRaise = (halfPoints / 2);
    }
}
