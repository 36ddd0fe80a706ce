/*
 * Builds a table width from the width and type attributes of the wAfter element and sets it on the
 * row properties at the top of the handler's trPr stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TblWidth;
import com.tf.write.model.struct.TableWidth;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * wAfter tag action : TableRowProperties (CT_TblWidth)
 */
class W_wAfterAction extends TrPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_wAfterAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String tagFullName, Attributes attrs) throws SAXException {
        // A new TableWidth is built for each element, so separate rows never share one width
        // object.
        TableWidth wAfter = new TableWidth(CT_TblWidth.getW(attrs), CT_TblWidth.getType(attrs));
        wordprocessingMLHandler.trPrStack.peek().setWAfter(wAfter);
    }
}
