/*
 * Copies the element's on/off value into the truncate-font-height setting of the document's
 * compatibility options, which are reached through docPr.getCompat() each time the element starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *  <b>w:OnOff</b>
 * (<b>w:truncateFontHeightsLikeWP6</b> <em>truncateFontHeightsLikeWP6</em>)
 * <br> Emulate WordPerfect 6 Rendering of Fonts.
 */
class W_truncateFontHeightsLikeWP6Action extends CompatTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_truncateFontHeightsLikeWP6Action(WordprocessingMLHandler wordprocessingMLHandler){
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    /**{@inheritDoc}*/
    public void start(String uri, Attributes atts) throws SAXException {
        wordprocessingMLHandler.docPr.getCompat().setTruncateFontHeight(CT_OnOff.getVal(atts));
    }
}
