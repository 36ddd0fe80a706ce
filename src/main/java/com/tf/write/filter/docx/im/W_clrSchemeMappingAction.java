/*
 * Hands the element's attributes to the handler's clrSchemeMapping, the same object that
 * W_bdrAction passes to CT_Border.findColor when it resolves border colors.
 */
package com.tf.write.filter.docx.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_clrSchemeMappingAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_clrSchemeMappingAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        wordprocessingMLHandler.clrSchemeMapping.set(attr);
    }
}
