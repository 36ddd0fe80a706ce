/*
 * Adds each grid column's width to the grid of the innermost table, found by looking up the table
 * element on top of tblElementStack in tblGridMapper.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_TblGridCol;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_gridColAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_gridColAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super(new String[]{"tblGrid"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String name, Attributes attributes) throws SAXException {
        String parentTag = getNearestGrandParent(wordprocessingMLHandler.tagContext);
        // Columns nested under a grid-change element are skipped, so only the current grid
        // collects widths, not the earlier tracked one.
        if (!"tblGridChange".equals(parentTag)) {
            wordprocessingMLHandler.tblGridMapper.get(wordprocessingMLHandler.tblElementStack.peek())
                    .addW(CT_TblGridCol.getW(attributes));
        }
    }
}
