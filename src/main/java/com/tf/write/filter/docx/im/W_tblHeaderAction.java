/*
 * Copies the on/off value of a tblHeader element onto the row properties at the top of trPrStack,
 * so a trPr must already have pushed its properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <w:tblHeader>
 */
class W_tblHeaderAction extends TrPrTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tblHeaderAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		wordprocessingMLHandler.trPrStack.peek().setTblHeader(CT_OnOff.getVal(atts));
	}
}
