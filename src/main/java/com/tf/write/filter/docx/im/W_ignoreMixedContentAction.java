/*
 * Reads the ignore-mixed-content on/off value and stores it on the document properties only when
 * it is true. A false value never calls the setter, so docPr keeps whatever it held before.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_ignoreMixedContentAction extends SettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_ignoreMixedContentAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler=wordprocessingMLHandler;
    }

    @Override
    public void start(String qName, Attributes attrs) throws SAXException {
        boolean ignoreMixedContent = CT_OnOff.getVal(attrs);
        if (ignoreMixedContent) {
            wordprocessingMLHandler.docPr.setIgnoreMixedContent(ignoreMixedContent);
        }
    }
}
