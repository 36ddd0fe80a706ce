/*
 * Copies the consecutiveHyphenLimit value into the document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <consecutiveHyphenLimit>
 */
class W_consecutiveHyphenLimitAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;     
    
    W_consecutiveHyphenLimitAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        int val = CT_DecimalNumber.getVal(attrs);
        // A value of 0 leaves docPr unchanged. For example, val 0 is never stored, while val 3
        // sets the limit to 3.
        if (val != 0) {
            wordprocessingMLHandler.docPr.setConsecutiveHyphenLimit(val);
        }
    }

}
