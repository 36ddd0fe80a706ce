/*
 * Copies the on/off value of the wpJustification element into the compatibility settings of the
 * handler's document properties when the element starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * wpJustification tag action (CT_OnOff)
 */
class W_wpJustificationAction extends CompatTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_wpJustificationAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String tagFullName, Attributes attrs) throws SAXException {
        // getCompat is called on the shared docPr, so docPr must already be set on the handler.
        wordprocessingMLHandler.docPr.getCompat().setWpJustification(CT_OnOff.getVal(attrs));
    }
}
