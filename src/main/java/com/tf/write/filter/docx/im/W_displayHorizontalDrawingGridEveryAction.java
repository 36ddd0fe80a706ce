/*
 * Copies displayHorizontalDrawingGridEvery into the document properties unless the value equals 1.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <displayHorizontalDrawingGridEvery>
 */
class W_displayHorizontalDrawingGridEveryAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler; 
    
    W_displayHorizontalDrawingGridEveryAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        int val = CT_DecimalNumber.getVal(attrs);
        // A value of 1 is not stored, so docPr keeps whatever it had. For example, 1 is skipped
        // and 3 is stored as 3.
        if (val != 1) {
            wordprocessingMLHandler.docPr.setDisplayHorizontalDrawingGridEvery(val);
        }
    }

}
