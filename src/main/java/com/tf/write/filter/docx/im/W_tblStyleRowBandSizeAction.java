/*
 * Reads the decimal value of a tblStyleRowBandSize element and stores it as the row band size on
 * the table properties at the top of tblPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblStyleRowBandSize
 * 
 */
class W_tblStyleRowBandSizeAction extends TblPrTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tblStyleRowBandSizeAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		wordprocessingMLHandler.tblPrStack.peek().setRowBandSize(CT_DecimalNumber.getVal(atts));
	}
}
