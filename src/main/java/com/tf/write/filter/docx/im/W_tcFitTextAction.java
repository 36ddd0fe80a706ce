/*
 * Copies the on/off value of a tcFitText element onto the cell properties at the top of tcPrStack,
 * so a tcPr must already have pushed them.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <w:tcFitText>
 */
class W_tcFitTextAction extends TcPrTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tcFitTextAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		wordprocessingMLHandler.tcPrStack.peek().setTCFitText(CT_OnOff.getVal(atts));
	}
}
