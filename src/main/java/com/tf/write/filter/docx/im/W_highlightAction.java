/*
 * Stores a run's highlight colour on the run properties at the top of the handler's run stack,
 * turning the numeric code into a name through W_rPr.HIGHLIGHT_NAMES.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Highlight;
import com.tf.write.filter.xmlmodel.w.W_rPr;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_highlightAction extends RPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_highlightAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String name, Attributes attributes) throws SAXException {
    	// The code is used directly as an array index, so it must fall within the table's range.
    	wordprocessingMLHandler.runPrStack.peek().setHighlight(W_rPr.HIGHLIGHT_NAMES[CT_Highlight.getVal(attributes)]);
    }
}
