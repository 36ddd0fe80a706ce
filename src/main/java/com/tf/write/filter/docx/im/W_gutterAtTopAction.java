/*
 * Records the gutter-at-top setting, read from a settings element, into the handler's document
 * properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_gutterAtTopAction extends SettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_gutterAtTopAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String name, Attributes attributes) throws SAXException {
        boolean value = CT_OnOff.getVal(attributes);
        // Only a true value is written, so an off value leaves docPr unchanged rather than
        // clearing it.
        if (value == true) {
            wordprocessingMLHandler.docPr.setGutterAtTop(value);
        }
    }
}
