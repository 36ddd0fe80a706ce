/*
 * Sets the different-first-page flag on the section properties on top of sectPrStack from the
 * element's on/off value, so it depends on sectPrStack holding an entry.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>w:TrueFalse</b>
 * (<b>w:titlePg</b> <em>titlePg</em>)
 * <br> Different first page.
 *
 */
class W_titlePgAction extends SectPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_titlePgAction(WordprocessingMLHandler wordprocessingMLHandler){
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    /**{@inheritDoc}*/
    public void start(String uri, Attributes atts) throws SAXException {
    	wordprocessingMLHandler.sectPrStack.peek().setTitlePg(CT_OnOff.getVal(atts));
    }
}
