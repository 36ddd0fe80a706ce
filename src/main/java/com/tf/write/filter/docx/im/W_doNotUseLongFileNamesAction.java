/*
 * Handles a web-settings on/off element by turning on the document's do-not-use-long-file-names
 * flag when the tag starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Do not use long file name
 */
class W_doNotUseLongFileNamesAction extends WebSettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotUseLongFileNamesAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
	public void start(String namespace, Attributes attributes) throws SAXException {
        boolean val = CT_OnOff.getVal(attributes);
        // Only a true value is written. An off element leaves docPr unchanged, so the flag is
        // never switched back off here.
        if (val) {
            wordprocessingMLHandler.docPr.setDoNotUseLongFileNames(val);
        }
    }
}
