/*
 * Handles a compatibility on/off element by storing its parsed value, without inversion, as the
 * do-not-use-HTML-paragraph-auto-spacing compat setting.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Do not use <param>HTML</param>paragraph auto spacing.
 * <p>
 * @see W_doNotUseEastAsianBreakRulesAction
 */
class W_doNotUseHTMLParagraphAutoSpacingAction extends CompatTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_doNotUseHTMLParagraphAutoSpacingAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	@Override
	public void start(String namespace, Attributes attributes) throws SAXException {
		// Unlike the break-rules action it points to, the value is not inverted, and both on and
		// off are written.
		wordprocessingMLHandler.docPr.getCompat().setDoNotUseHTMLParagraphAutoSpacing(CT_OnOff.getVal(attributes));
	}
}
