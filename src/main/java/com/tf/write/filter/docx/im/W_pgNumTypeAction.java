/*
 * Reads page numbering settings of a w:pgNumType tag into the section properties on top of
 * sectPrStack: number format, starting number, chapter heading style and chapter separator.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_PageNumber;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_pgNumTypeAction extends SectPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pgNumTypeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String uri, Attributes atts) throws SAXException {
        SectionProperties properties = this.wordprocessingMLHandler.sectPrStack.peek();
        // Each setting is copied only when its attribute is present; omitted ones leave the
        // section's current value untouched.
        if (CT_PageNumber.isFmtDefined(atts)) {
            properties.setPageNumTypeFormat(CT_PageNumber.getFmt(atts));
        }
        if (CT_PageNumber.isStartDefined(atts)) {
            properties.setPageNumTypeStart(CT_PageNumber.getStart(atts));
        }
        if (CT_PageNumber.isChapStyleDefined(atts)) {
            properties.setPageNumTypeChapStyle(CT_PageNumber.getChapStyle(atts));
        }
        if (CT_PageNumber.isChapSepDefined(atts)) {
            properties.setPageNumTypeChapSep(CT_PageNumber.getChapSep(atts));
        }
    }

}
