/*
 * Handles a settings on/off element by turning on the document's do-not-shade-form-data flag when
 * the tag starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_doNotShadeFormDataAction extends SettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotShadeFormDataAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    
    @Override
	public void start(String namespace, Attributes attributes) throws SAXException {
        boolean val = CT_OnOff.getVal(attributes);
        // Only a true value is written. An off element leaves the earlier docPr value in place, so
        // this tag never clears the flag.
        if (val) {
            wordprocessingMLHandler.docPr.setDoNotShadeFormData(val);
        }
        
    }
}
