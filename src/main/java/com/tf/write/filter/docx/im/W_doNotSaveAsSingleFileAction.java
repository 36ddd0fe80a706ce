/*
 * Handles a web-settings on/off element by turning on the flag that stops web pages being saved as
 * a single file.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_doNotSaveAsSingleFileAction extends WebSettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotSaveAsSingleFileAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
	public void start(String namespace, Attributes attributes) throws SAXException {
        boolean val = CT_OnOff.getVal(attributes);
        // Only a true value reaches docPr. An off element changes nothing, so the flag keeps its
        // earlier value.
        if (val) {
            wordprocessingMLHandler.docPr.setDoNotSaveWebPagesAsSingleFile(val);
        }
    }

}
