/*
 * Reads a revision-save id as a long hex number and stores it on the current style when the
 * nearest parent is a style element.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_LongHexNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_rsidAction extends TagAction{
	
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_rsidAction(WordprocessingMLHandler wordprocessingMLHandler) {
    	super(new String[]{"style","rsids"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        String p = getNearestParent(wordprocessingMLHandler.tagContext);
        if (p.equals("style")) {
            long val = CT_LongHexNumber.getVal(attrs);
            // The value is stored back as hex text via Long.toHexString, which drops leading zeros
            // and uses lower case: 0x00A1B2C3 becomes "a1b2c3".
            wordprocessingMLHandler.style.setRsid(Long.toHexString(val));
        } else if (p.equals("rsids")) {
        }
    }
}
