package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_overflowPunct Action that uses following data from "ppr" context.<br>
 * 
 * <ul>
 * <li>val - ST_OnOff</li>
 * </ul>
 *
 */

class W_overflowPunctAction extends PPrTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes argument WordprocessingMLHandler.
	 * 
	 * @param	wordprocessingMLHandler
	 * 				WordprocessingMLHandler
	 */

	W_overflowPunctAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException {
		// Sets the flag on the paragraph properties at the top of paraPrStack, so an enclosing pPr
		// must already have pushed them.
		wordprocessingMLHandler.paraPrStack.peek().setOverflowPunct(CT_OnOff.getVal(attributes));
	}
}
