/*
 * Sets the top-line punctuation flag on the paragraph properties on top of paraPrStack from the
 * element's on/off value, so it depends on that stack holding an entry.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *  <b>w:OnOff</b>
 * (<b>w:topLinePunct</b> <em>topLinePunct</em>)
 */
class W_topLinePunctAction extends PPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_topLinePunctAction(WordprocessingMLHandler wordprocessingMLHandler){
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    /**{@inheritDoc}*/
    public void start(String uri, Attributes atts) throws SAXException {
    	wordprocessingMLHandler.paraPrStack.peek().setTopLinePunct(CT_OnOff.getVal(atts));
    }
}
