/*
 * Copies the string value of the clickAndTypeStyle settings element into docPr unchanged, with no
 * check that a style with that id exists.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_clickAndTypeStyleAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_clickAndTypeStyleAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        wordprocessingMLHandler.docPr.setClickAndTypeStyleVal(CT_String.getVal(attr));
    }
}
