/*
 * Stores the element's on/off value, true or false, in the small-caps compatibility flag of the
 * document properties, overwriting any previous value.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_mwSmallCapsAction extends CompatTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_mwSmallCapsAction(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.docPr.getCompat().setMwSmallCaps(CT_OnOff.getVal(attrs));
    }
}
