/*
 * Handles a web-settings on/off element by turning on the document's do-not-organize-in-folder
 * flag when the tag starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_doNotOrganizeInFolderAction extends WebSettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotOrganizeInFolderAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
	public void start(String namespace, Attributes attributes) throws SAXException {
        boolean val = CT_OnOff.getVal(attributes);
        // Only a true value is written. An off value leaves docPr as it was, so this tag can never
        // switch the flag back off.
        if (val) {
            wordprocessingMLHandler.docPr.setDoNotOrganizeInFolder(val);
        }
    }
}
