/*
 * Stores the tblLook value as an uppercase hexadecimal string on the table properties at the top
 * of tblPrStack or tblPrExStack, picked by the nearest parent.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_ShortHexNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblLook
 * 
 */

class W_tblLookAction extends TblPrExTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tblLookAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
		Integer i = CT_ShortHexNumber.getVal(atts);
		StringBuffer sb = new StringBuffer(Long.toHexString(i.longValue()).toUpperCase());

		// Pads zeros on the left to at least four digits, so 1184 becomes "4A0" and then "04A0".
		// Strings longer than four digits are kept whole, not cut.
		for (int difference = 4 - sb.length(); difference > 0; difference--) {
			sb.insert(0, '0');
		}

		if (nearestParent.equals("tblPr")) {
			wordprocessingMLHandler.tblPrStack.peek().setLook(sb.toString());
		} else if (nearestParent.equals("tblPrEx")) {
			wordprocessingMLHandler.tblPrExStack.peek().setLook(sb.toString());
		}
	}
}
