/*
 * Handles a settings on/off element whose name negates the stored flag: an on value turns schema
 * validation off in docPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Do not validate against schema
 */
class W_doNotValidateAgainstSchemaAction extends SettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotValidateAgainstSchemaAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
	public void start(String namespace, Attributes attributes) throws SAXException {
        // val is the inverse of the parsed value, so the guard passes only when the element is on.
        // The only value ever written is false, and an off element leaves validation unchanged.
        boolean val = (!CT_OnOff.getVal(attributes));
        if (!val) {
            wordprocessingMLHandler.docPr.setValidateAgainstSchema(val);
        }
    }
}
