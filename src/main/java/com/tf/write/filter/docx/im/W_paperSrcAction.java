/*
 * Reads the first-page and other-pages paper sources of a w:paperSrc tag into the section
 * properties on top of sectPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_PaperSource;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_paperSrcAction extends SectPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_paperSrcAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String uri, Attributes atts) throws SAXException {
        SectionProperties properties = this.wordprocessingMLHandler.sectPrStack.peek();
        // Each attribute is copied only when present, so a missing one leaves the section's
        // existing value as it was.
        if (CT_PaperSource.isFirstDefined(atts)) {
            properties.setPaperSrcFirst(CT_PaperSource.getFirst(atts));
        }
        if (CT_PaperSource.isOtherDefined(atts)) {
            properties.setPaperSrcOther(CT_PaperSource.getOther(atts));
        }
    }

}
