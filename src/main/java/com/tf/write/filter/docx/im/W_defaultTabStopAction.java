/*
 * Reads defaultTabStop as a twips measure and stores it on the document properties with no value
 * skipped. Each occurrence therefore overwrites the previous one.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TwipsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <defaultTabStop>
 */
class W_defaultTabStopAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;     
    
    W_defaultTabStopAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.docPr.setDefaultTabStop(CT_TwipsMeasure.getVal(attrs));
    }

}
