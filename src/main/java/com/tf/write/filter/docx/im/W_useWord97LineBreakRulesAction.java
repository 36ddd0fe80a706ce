/*
 * Copies the on/off value of the useWord97LineBreakRules element into the compatibility settings
 * of the handler's document properties when the element starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * useWord97LineBreakRules tag action (CT_OnOff)
 */
class W_useWord97LineBreakRulesAction extends CompatTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_useWord97LineBreakRulesAction(WordprocessingMLHandler wordProcessingMLHandler) {
        this.wordprocessingMLHandler = wordProcessingMLHandler;
    }

    @Override
    public void start(String tagFullName, Attributes attrs) throws SAXException {
        // The setter is named setUseWord97LineBreakingRules, not the element name, so a search for
        // the element name will not find it.
        wordprocessingMLHandler.docPr.getCompat().setUseWord97LineBreakingRules(CT_OnOff.getVal(attrs));
    }
}
