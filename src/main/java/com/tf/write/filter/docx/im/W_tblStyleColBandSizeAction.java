/*
 * Reads the decimal value of a tblStyleColBandSize element and stores it as the column band size
 * on the table properties at the top of tblPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <w:tblStyleColBandSize>
 */
class W_tblStyleColBandSizeAction extends TblPrTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tblStyleColBandSizeAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		wordprocessingMLHandler.tblPrStack.peek().setColumnBandSize(CT_DecimalNumber.getVal(atts));
	}
}
