/*
 * Sets displayBackgroundShape on the document properties only when the on/off value is true. A
 * false value makes no call and leaves docPr untouched, so this code never turns the flag off.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <displayBackgroundShape>
 */
class W_displayBackgroundShapeAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;     
    
    W_displayBackgroundShapeAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        boolean val = CT_OnOff.getVal(attrs);
        if (val) {
            wordprocessingMLHandler.docPr.setDisplayBackgroundShape(val);
        }
    }
}
