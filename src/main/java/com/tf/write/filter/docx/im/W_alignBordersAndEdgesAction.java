/*
 * Records alignBordersAndEdges in docPr only when the on/off value is true. The second getVal call
 * therefore always passes true, and a false or off element leaves docPr's existing value
 * unchanged.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_alignBordersAndEdgesAction extends SettingsTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_alignBordersAndEdgesAction(
            WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        if (CT_OnOff.getVal(attrs)) {
            wordprocessingMLHandler.docPr.setAlignBordersAndEdges(CT_OnOff.
                    getVal(attrs));
        }
    }
}
