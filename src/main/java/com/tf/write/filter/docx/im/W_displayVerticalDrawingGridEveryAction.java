/*
 * Copies displayVerticalDrawingGridEvery into the document properties unless the value equals 1.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <displayVerticalDrawingGridEvery>
 */
class W_displayVerticalDrawingGridEveryAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler; 
    
    W_displayVerticalDrawingGridEveryAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        int val = CT_DecimalNumber.getVal(attrs);
        // A value of 1 is not stored, so docPr keeps whatever it had. For example, 1 is skipped
        // and 4 is stored as 4.
        if (val != 1) {
            wordprocessingMLHandler.docPr.setDisplayVerticalDrawingGridEvery(val);
        }
    }

}
