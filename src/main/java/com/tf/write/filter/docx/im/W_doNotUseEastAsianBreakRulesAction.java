/*
 * Handles a compatibility element whose meaning is the opposite of the stored setting: the parsed
 * on/off value is inverted before it is written as the Asian break rules flag.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_doNotUseEastAsianBreakRulesAction extends CompatTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_doNotUseEastAsianBreakRulesAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
	public void start(String namespace, Attributes attributes) throws SAXException {
        // For example, an on element yields false and disables Asian break rules, while an off
        // element yields true. Either result is always written.
        boolean enableAsianBreak = !CT_OnOff.getVal(attributes) ; // get opposite of action name
        wordprocessingMLHandler.docPr.getCompat().setUseAsianBreakRules(enableAsianBreak);
    }
}
