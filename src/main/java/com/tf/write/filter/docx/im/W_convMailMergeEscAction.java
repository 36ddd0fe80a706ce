/*
 * Stores the convMailMergeEsc on/off value, true or false, on the document properties' Compat
 * object. The compat element's action must have created that object beforehand.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <convMailMergeEsc>
 */
class W_convMailMergeEscAction extends CompatTagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler; 
    
    W_convMailMergeEscAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.docPr.getCompat().setConvMailMergeEsc(CT_OnOff.getVal(attrs));
    }

}
