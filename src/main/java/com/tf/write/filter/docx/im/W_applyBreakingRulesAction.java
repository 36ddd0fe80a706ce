/*
 * Stores the on/off value of applyBreakingRules in the compatibility settings of docPr. The value
 * is written unconditionally, so an explicit off value is recorded rather than ignored.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_applyBreakingRulesAction extends CompatTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_applyBreakingRulesAction(
            WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.docPr.getCompat().setApplyBreakingRules(
                CT_OnOff.getVal(attrs));
    }
}
