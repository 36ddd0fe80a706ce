/*
 * Reads a vertical alignment value from the vAlign element and stores it on whichever property set
 * encloses it. That is either the cell properties on top of the handler's tcPr stack or the
 * section properties on top of its sectPr stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_VerticalJc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * vAlign tag action (CT_VerticalJc): TableCellProperties, SectionProperties
 */
class W_vAlignAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_vAlignAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super(new String[]{"tcPr", "sectPr"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String tagFullName, Attributes attrs) throws SAXException {
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);

        // The value is parsed once, before the branch, and shared by both targets.
        int val = CT_VerticalJc.getVal(attrs);
        // When the nearest parent is neither tcPr nor sectPr, the parsed value is dropped and
        // nothing changes.
        if (parent.equals("tcPr")) {
            wordprocessingMLHandler.tcPrStack.peek().setValign(val);
        } else if (parent.equals("sectPr")) {
            wordprocessingMLHandler.sectPrStack.peek().setVAlign(val);
        }
    }
}
