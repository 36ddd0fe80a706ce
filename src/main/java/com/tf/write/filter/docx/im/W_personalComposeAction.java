/*
 * Sets the personal-compose flag of the style currently being read on the handler from the on/off
 * value of a w:personalCompose tag.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_personalComposeAction extends StyleTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_personalComposeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String uri, Attributes atts) throws SAXException {
        this.wordprocessingMLHandler.style.setPersonalCompose(CT_OnOff.getVal(atts));
    }
}
