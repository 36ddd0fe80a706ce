/*
 * Sets alwaysShowPlaceholderText in docPr only for a true on/off value. A false value skips the
 * setter entirely, so docPr keeps its prior state, unlike the compat actions that store both
 * values.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_alwaysShowPlaceholderTextAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_alwaysShowPlaceholderTextAction(
            WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        boolean val = CT_OnOff.getVal(attrs);
        if (val) {
            wordprocessingMLHandler.docPr.setAlwaysShowPlaceholderText(val);
        }
    }
}
