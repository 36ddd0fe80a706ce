/*
 * Copies the on/off value of a form-protection element onto the section properties at the top of
 * the handler's section stack, so a section must already be open.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_formProtAction extends SectPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_formProtAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String name, Attributes attributes) throws SAXException {
    	wordprocessingMLHandler.sectPrStack.peek().setFormProt(CT_OnOff.getVal(attributes));
    }
}
