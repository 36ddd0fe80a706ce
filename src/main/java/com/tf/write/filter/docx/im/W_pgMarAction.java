/*
 * Copies page margins from a w:pgMar tag onto the section properties on top of sectPrStack: top,
 * right, bottom and left, plus header, footer and gutter distances. Each value is read through
 * CT_PageMar and set only when its attribute is present, so margins the tag omits keep the
 * section's current values.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_PageMar;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_pgMarAction extends SectPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pgMarAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String uri, Attributes atts) throws SAXException {
        SectionProperties properties = this.wordprocessingMLHandler.sectPrStack.peek();
        if (CT_PageMar.isTopDefined(atts)) {
            properties.setTop(CT_PageMar.getTop(atts));
        }
        if (CT_PageMar.isRightDefined(atts)) {
            properties.setRight(CT_PageMar.getRight(atts));
        }
        if (CT_PageMar.isBottomDefined(atts)) {
            properties.setBottom(CT_PageMar.getBottom(atts));
        }
        if (CT_PageMar.isLeftDefined(atts)) {
            properties.setLeft(CT_PageMar.getLeft(atts));
        }
        if (CT_PageMar.isHeaderDefined(atts)) {
            // The header and footer attributes go to dedicated margin setters, separate from the
            // four page edge margins above.
            properties.setHeaderMargin(CT_PageMar.getHeader(atts));
        }
        if (CT_PageMar.isFooterDefined(atts)) {
            properties.setFooteMargin(CT_PageMar.getFooter(atts));
        }
        if (CT_PageMar.isGutterDefined(atts)) {
            properties.setGutterMargin(CT_PageMar.getGutter(atts));
        }
    }

}
