/*
 * Copies the on/off value of a w:pageBreakBefore tag onto the paragraph properties on top of
 * paraPrStack, using CT_OnOff to read the attribute.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_pageBreakBeforeAction extends PPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pageBreakBeforeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String uri, Attributes atts) throws SAXException {
        this.wordprocessingMLHandler.paraPrStack.peek().setPageBreakBefore(CT_OnOff.getVal(atts));
    }
}
