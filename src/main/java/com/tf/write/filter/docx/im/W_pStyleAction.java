/*
 * Resolves a w:pStyle value to the document's own style index and stores it on the paragraph
 * properties being built or on the current numbering level. The WordprocessingML style id is
 * looked up as a paragraph style (type 0) by the handler, using the document and properties pool;
 * with a parent other than pPr or lvl the tag is ignored.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_pStyleAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pStyleAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super(new String[]{"pPr", "lvl"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String uri, Attributes atts) throws SAXException {
        String parent = getNearestParent(this.wordprocessingMLHandler.tagContext);
        // style type 0: paragraph style
        if (parent.equals("pPr")) {
            int styleIdx = this.wordprocessingMLHandler.changeW_styleIdToDocumentStyleId(CT_String.getVal(atts),
                    0,
                    this.wordprocessingMLHandler.document, this.wordprocessingMLHandler.propsPool);
            // Set on the top of paraPrStack, which W_pPrAction pushed when the enclosing pPr
            // started.
            this.wordprocessingMLHandler.paraPrStack.peek().setStyle(styleIdx);
        } else if (parent.equals("lvl")) {
            int styleIdx = this.wordprocessingMLHandler.changeW_styleIdToDocumentStyleId(CT_String.getVal(atts),
                    0,
                    this.wordprocessingMLHandler.document, this.wordprocessingMLHandler.propsPool);
            // Inside a numbering level the style goes on the handler's current lvl object rather
            // than on any paragraph properties.
            this.wordprocessingMLHandler.lvl.setPStyle(styleIdx);
        }
    }
}
