/*
 * Stores the string value of defaultTableStyle on the document properties as read, with no lookup
 * against defined styles here. A later occurrence replaces an earlier one.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <defaultTableStyle>
 */
class W_defaultTableStyleAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;     
    
    W_defaultTableStyleAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.docPr.setDefaultTableStyleVal(CT_String.getVal(attrs));
    }

}
