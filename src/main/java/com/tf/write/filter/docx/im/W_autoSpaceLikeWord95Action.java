/*
 * Stores the on/off value of autoSpaceLikeWord95 in the compatibility settings of docPr. Like the
 * other compat actions it writes false as well as true.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_autoSpaceLikeWord95Action extends CompatTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_autoSpaceLikeWord95Action(
            WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.docPr.getCompat().setAutoSpaceLikeWord95(
                CT_OnOff.getVal(attrs));
    }
}
