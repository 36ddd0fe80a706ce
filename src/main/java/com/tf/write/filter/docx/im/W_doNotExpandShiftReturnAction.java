/*
 * Stores the doNotExpandShiftReturn on/off value, true or false, on the document properties'
 * Compat object. It relies on the compat element's action having created that Compat first.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <doNotExpandShiftReturn>
 */
class W_doNotExpandShiftReturnAction extends CompatTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler; 
    
    W_doNotExpandShiftReturnAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        boolean val = CT_OnOff.getVal(attrs);
        wordprocessingMLHandler.docPr.getCompat().setDoNotExpandShiftReturn(val);
    }
}
