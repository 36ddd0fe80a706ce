/*
 * Starts a new column list for the section properties at the top of sectPrStack. Later col
 * elements append their Col entries to it through getCols.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Columns;
import com.tf.write.model.struct.Cols;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <cols>
 */
class W_colsAction extends SectPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_colsAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        // A fresh Cols replaces any earlier one on the same section properties, so a second cols
        // element discards the columns gathered before it.
        Cols cols = new Cols();
        wordprocessingMLHandler.sectPrStack.peek().setCols(cols);
        
        // Each attribute is copied only when present; absent ones keep the Cols defaults.
        if (CT_Columns.isEqualWidthDefined(attrs)) {
            cols.setEqualWidth(CT_Columns.getEqualWidth(attrs));
        }
        if (CT_Columns.isNumDefined(attrs)) {
            cols.setNum(CT_Columns.getNum(attrs));
        }
        if (CT_Columns.isSepDefined(attrs)) {
            cols.setSep(CT_Columns.getSep(attrs));
        }
        if (CT_Columns.isSpaceDefined(attrs)) {
            cols.setSpace(CT_Columns.getSpace(attrs));
        }
    }
}
