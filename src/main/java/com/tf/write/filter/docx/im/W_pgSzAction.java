/*
 * Copies the page width, height, orientation and paper code of a w:pgSz tag onto the section
 * properties on top of sectPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_PageSz;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_pgSzAction extends SectPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pgSzAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String uri, Attributes atts) throws SAXException {
        SectionProperties properties = this.wordprocessingMLHandler.sectPrStack.peek();
        // Each attribute is set only when defined, so a w:pgSz holding only a width leaves height,
        // orientation and code as they were.
        if (CT_PageSz.isWDefined(atts)) {
            properties.setWidth(CT_PageSz.getW(atts));
        }
        if (CT_PageSz.isHDefined(atts)) {
            properties.setHeight(CT_PageSz.getH(atts));
        }
        if (CT_PageSz.isOrientDefined(atts)) {
            properties.setOrient(CT_PageSz.getOrient(atts));
        }
        if (CT_PageSz.isCodeDefined(atts)) {
            properties.setCode(CT_PageSz.getCode(atts));
        }
    }
}
