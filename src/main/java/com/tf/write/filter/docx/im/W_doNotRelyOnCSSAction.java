/*
 * Handles a web-settings on/off element by turning on the document's do-not-rely-on-CSS flag when
 * the tag starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_doNotRelyOnCSSAction extends WebSettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotRelyOnCSSAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
	public void start(String namespace, Attributes attributes) throws SAXException {
        boolean val = CT_OnOff.getVal(attributes);
        // Only a true value is written. An off value leaves the existing docPr setting untouched,
        // so it is never cleared here.
        if (val) {
            wordprocessingMLHandler.docPr.setDoNotRelyOnCss(val);
        }
    }

}
