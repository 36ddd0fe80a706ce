/*
 * Handles a compatibility on/off element by writing its parsed value into the document's compat
 * settings when the tag starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_doNotLeaveBackslashAloneAction extends CompatTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotLeaveBackslashAloneAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;

    }

    @Override
	public void start(String namespace, Attributes attributes) throws SAXException {
        // The value is written whether it is on or off, so an explicit off value replaces an
        // earlier on value.
        wordprocessingMLHandler.docPr.getCompat().setDoNotLeaveBackslashAlone(CT_OnOff.getVal(attributes));
    }
}
