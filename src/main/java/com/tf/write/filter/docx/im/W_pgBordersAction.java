/*
 * Creates a PageBorder for a w:pgBorders tag, attaches it to the section properties on top of
 * sectPrStack, and copies the display, offset origin and z-order attributes onto it.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_PageBorders;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.PageBorder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_pgBordersAction extends SectPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pgBordersAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String uri, Attributes atts) throws SAXException {
        PageBorder border = new PageBorder();
        SectionProperties properties = this.wordprocessingMLHandler.sectPrStack.peek();
        // The new border replaces any border the section already had, and it is attached before
        // its attributes are read, so the section holds it even when none are present.
        properties.setBorder(border);
        // Attributes absent from the tag keep whatever values a new PageBorder starts with.
        if (CT_PageBorders.isDisplayDefined(atts)) {
            border.setDisplay(CT_PageBorders.getDisplay(atts));
        }
        if (CT_PageBorders.isOffsetFromDefined(atts)) {
            border.setOffSetFrom(CT_PageBorders.getOffsetFrom(atts));
        }
        if (CT_PageBorders.isZOrderDefined(atts)) {
            border.setZOrder(CT_PageBorders.getZOrder(atts));
        }
    }
}
