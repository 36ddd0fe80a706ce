/*
 * Turns the val attribute of a vMerge element into the vertical merge state of the cell properties
 * on top of the handler's tcPr stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_HMerge;
import com.tf.write.model.properties.TableCellProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * vMerge tag action (CT_HMerge: val)
 */
class W_vMergeAction extends TcPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_vMergeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String tagFullName, Attributes attrs) throws SAXException {
        // Only two results have an effect: 1 makes the cell start a vertical merge and 2 makes it
        // continue one. Any other value leaves the cell's existing merge setting as it was.
        switch (CT_HMerge.getVal(attrs)) {
        case 1:
            wordprocessingMLHandler.tcPrStack.peek().setVmerge(TableCellProperties.Vmerge.Restart);
            break;
        case 2:
            wordprocessingMLHandler.tcPrStack.peek().setVmerge(TableCellProperties.Vmerge.Continue);
            break;
        default:
            break;
        }
    }
}
