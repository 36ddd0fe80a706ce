/*
 * Copies the tblOverlap value onto the table properties at the top of tblPrStack, so a tblPr must
 * have pushed them first.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TblOverlap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <w:tblOverlap>
 */
class W_tblOverlapAction extends TblPrTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tblOverlapAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		wordprocessingMLHandler.tblPrStack.peek().setOverlap(CT_TblOverlap.getVal(atts));
	}
}
