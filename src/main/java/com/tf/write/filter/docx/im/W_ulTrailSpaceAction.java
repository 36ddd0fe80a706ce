/*
 * Copies the element's on/off value into the underline-trailing-space setting of the document's
 * compatibility options, which are reached through docPr.getCompat() each time the element starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>w:OnOff</b>
 * (<b>w:ulTrailSpace</b> <em>ulTrailSpace</em>)
 * <br> Don't Underline Trailing Space.
 *
 */
class W_ulTrailSpaceAction extends CompatTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_ulTrailSpaceAction(WordprocessingMLHandler wordprocessingMLHandler){
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    /**{@inheritDoc}*/
    public void start(String uri, Attributes atts) throws SAXException {
        wordprocessingMLHandler.docPr.getCompat().setUlTrailSpace(CT_OnOff.getVal(atts));
    }
}
