/*
 * Turns a cell's horizontal-merge element into a merge mark on the cell properties at the top of
 * the handler's tcPr stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_HMerge;
import com.tf.write.model.properties.TableCellProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_hMergeAction extends TcPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_hMergeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String name, Attributes attributes) throws SAXException {
        // Code 1 marks the cell as starting a merge and code 2 as continuing one, both stored with
        // the Vmerge enum values; any other code sets nothing.
        switch (CT_HMerge.getVal(attributes)) {
            case 1:
            	wordprocessingMLHandler.tcPrStack.peek().setHmerge(TableCellProperties.Vmerge.Restart);
                break;
            case 2:
            	wordprocessingMLHandler.tcPrStack.peek().setHmerge(TableCellProperties.Vmerge.Continue);
                break;
        }
    }
}
