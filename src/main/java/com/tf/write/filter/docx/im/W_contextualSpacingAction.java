/*
 * Reads the on/off value of contextualSpacing and sets it on the paragraph properties at the top
 * of paraPrStack. False is stored as well as true.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <contextualSpacing>
 */
class W_contextualSpacingAction extends PPrTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler; 
    
    W_contextualSpacingAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        // Set context spacing
    	wordprocessingMLHandler.paraPrStack.peek().setContextualSpacing(CT_OnOff.getVal(attrs));
    }

}
