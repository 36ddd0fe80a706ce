/*
 * Copies the on/off value of autoRedefine onto the handler's current style. Both true and false
 * are written, and the current style must already be set when this start runs.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_autoRedefineAction extends StyleTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_autoRedefineAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.style.setAutoRedefine(CT_OnOff.getVal(attrs));
    }
}
