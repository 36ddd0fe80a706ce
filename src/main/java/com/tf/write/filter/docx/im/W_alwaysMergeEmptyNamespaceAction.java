/*
 * Records alwaysMergeEmptyNamespace in docPr only when the on/off value is true. getVal is read
 * twice, and the second read passes true, so an off element changes nothing in docPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_alwaysMergeEmptyNamespaceAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_alwaysMergeEmptyNamespaceAction(
            WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        if (CT_OnOff.getVal(attrs)) {
            wordprocessingMLHandler.docPr.setAlwaysMergeEmptyNamespace(CT_OnOff.
                    getVal(attrs));
        }
    }
}
