/*
 * Copies the on/off value of this compatibility element onto the compat settings held by the
 * handler's docPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_balanceSingleByteDoubleByteWidthAction extends CompatTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_balanceSingleByteDoubleByteWidthAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String tagName, Attributes attr) throws SAXException {
        // Both true and false are stored, unlike the settings actions here that record only a true
        // value.
        wordprocessingMLHandler.docPr.getCompat().setBalanceSingleByteDoubleByteWidth(CT_OnOff.getVal(attr));
    }
}
