/*
 * Stores the on/off value of adjustLineHeightInTable in the compatibility settings of docPr. The
 * value is written whether true or false, so an explicit off overrides any earlier setting.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_adjustLineHeightInTableAction extends CompatTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_adjustLineHeightInTableAction(
            WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.docPr.getCompat().setAdjustLineHeightInTable(
                CT_OnOff.getVal(attrs));
    }
}
