/*
 * Writes the element's on/off value as the no-endnote flag of the section properties on top of the
 * handler's section stack, which must not be empty.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_noEndnoteAction extends SectPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_noEndnoteAction(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.sectPrStack.peek().setNoEndNote(CT_OnOff.getVal(attrs));
    }
}
