/*
 * Reads the hyphenation zone from the element's twips val and stores it on the document
 * properties; a value of 360 is not stored, which leaves docPr as it was.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TwipsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_hyphenationZoneAction extends SettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_hyphenationZoneAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler=wordprocessingMLHandler;
    }

    @Override
    public void start(String qName, Attributes attrs) throws SAXException {
        int hyphenationZone = CT_TwipsMeasure.getVal(attrs);
        if (hyphenationZone != 360) {
            wordprocessingMLHandler.docPr.setHyphenationZone(hyphenationZone);
        }
    }
}
