/*
 * Copies a vertical text alignment value onto the paragraph properties on top of paraPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.CT_TextAlignment;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *  <b>w:InvertedTextAlignment</b>
 * (<b>w:textAlignment</b> <em>textAlignment</em>)
 * <br> Vertical Character Alignment on Line.
 *
 */
class W_textAlignmentAction extends PPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_textAlignmentAction(WordprocessingMLHandler wordprocessingMLHandler){
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    /**{@inheritDoc}*/
    public void start(String uri, Attributes atts) throws SAXException {
    	int val = CT_TextAlignment.getVal(atts);
    	// Only values 0 through 4 are stored. Any other value leaves the paragraph unchanged and
    	// trips a debug assertion when Debug.DEBUG is set; for example, 7 falls to default and is
    	// ignored.
    	switch (val) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        	wordprocessingMLHandler.paraPrStack.peek().setTextAlign(val);
			break;
		default:
			if(Debug.DEBUG) Debug.ASSERT(false, true);
		}
    }
}
