/*
 * Stores the layout type read from a tblLayout element on the properties at the top of tblPrStack
 * or tblPrExStack, chosen by the nearest parent. Any other parent leaves both stacks untouched.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TblLayoutType;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblLayout
 * 
 */
class W_tblLayoutAction extends TblPrExTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tblLayoutAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
		
		if (nearestParent.equals("tblPr")) {
			wordprocessingMLHandler.tblPrStack.peek().setLayout(CT_TblLayoutType.getType(atts));
		} else if (nearestParent.equals("tblPrEx")) {
			wordprocessingMLHandler.tblPrExStack.peek().setLayout(CT_TblLayoutType.getType(atts));
		}
	}
}
