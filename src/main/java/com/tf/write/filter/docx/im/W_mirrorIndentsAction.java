/*
 * Writes the element's on/off value, including false, as the mirror-indents flag of the paragraph
 * properties on top of the handler's paragraph-property stack, which must be non-empty.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_mirrorIndentsAction extends PPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_mirrorIndentsAction(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.paraPrStack.peek().setMirrorIndents(CT_OnOff.getVal(attrs));
    }
}
