/*
 * Sets autoFormatOverride in docPr only when the on/off value is true. A false or off element
 * skips the setter, so docPr keeps the value it had before.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_autoFormatOverrideAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_autoFormatOverrideAction(
            WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        boolean val = CT_OnOff.getVal(attrs);
        if (val) {
            wordprocessingMLHandler.docPr.setAutoFormatOverride(val);
        }
    }
}
