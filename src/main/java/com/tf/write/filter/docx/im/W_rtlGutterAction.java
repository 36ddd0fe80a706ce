/*
 * Sets the right-to-left gutter flag on the section properties at the top of sectPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_rtlGutterAction extends SectPrTagAction{
	
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_rtlGutterAction(WordprocessingMLHandler wordprocessingMLHandler) {
    	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        boolean b = CT_OnOff.getVal(attrs);
        // Both true and false are written, unlike the settings actions that store only true.
        wordprocessingMLHandler.sectPrStack.peek().setRtlGutter(b);
    }
}
