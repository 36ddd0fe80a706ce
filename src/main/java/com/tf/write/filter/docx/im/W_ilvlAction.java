/*
 * Stores the decimal val as the list level on the handler's shared listPr object, replacing any
 * level set earlier on that same object.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_ilvlAction extends NumPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_ilvlAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler=wordprocessingMLHandler;
    }

    @Override
    public void start(String qName, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.listPr.setIlvl(CT_DecimalNumber.getVal(attrs));
    }
}
