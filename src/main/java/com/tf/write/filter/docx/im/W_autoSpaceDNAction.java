/*
 * Sets autoSpaceDN on the paragraph properties at the top of paraPrStack. Both true and false
 * values are stored, so paraPrStack must hold an open pPr when the tag starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_autoSpaceDNAction extends PPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_autoSpaceDNAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.paraPrStack.peek().setAutoSpaceDN(CT_OnOff.getVal(
                attrs));
    }
}
