/*
 * Handles a compatibility element named as the negation of its setting: the parsed on/off value is
 * inverted and stored as the wrap-text-with-punctuation flag.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_doNotWrapTextWithPunctAction extends CompatTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotWrapTextWithPunctAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
	public void start(String namespace, Attributes attributes) throws SAXException {
        // For example, an on element stores false and an off element stores true. The result is
        // written every time.
        boolean enableWrapText = !CT_OnOff.getVal(attributes) ; // get opposite of action name
        wordprocessingMLHandler.docPr.getCompat().setWrapTextWithPunct(enableWrapText);
    }
}
