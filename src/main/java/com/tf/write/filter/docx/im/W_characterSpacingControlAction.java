/*
 * Stores docPr's character spacing control value, limited to 0, 1 or 2.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_CharacterSpacing;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_characterSpacingControlAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_characterSpacingControlAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        int val = CT_CharacterSpacing.getVal(attr);
        switch (val) {
            case 0:
            case 1:
            case 2:
                wordprocessingMLHandler.docPr.setCharacterSpacingControl(val);
                break;
            // Anything outside 0 to 2 falls back to 0, so a value of 5 or -1 is stored as 0 while
            // 2 is stored as 2. This way docPr never receives a value outside that range from
            // here.
            default:
                wordprocessingMLHandler.docPr.setCharacterSpacingControl(0);
        }
    }
}
