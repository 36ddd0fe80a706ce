/*
 * Enables the document's mirror-margins setting when the element's on/off value is true.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_mirrorMarginsAction extends SettingsTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_mirrorMarginsAction(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        boolean val = CT_OnOff.getVal(attrs);
        // False is not written, so an earlier true is never cleared here.
        if (val) {
            wordprocessingMLHandler.docPr.setMirrorMargins(val);
        }
    }
}
