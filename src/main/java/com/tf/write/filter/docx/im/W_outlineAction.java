package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_outline Action that uses following data from "rPr" context.<br>
 *  
 * <ul>
 * <li> val - ST_OnOff</li>
 * </ul>
 *
 */

class W_outlineAction extends RPrTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes argument WordprocessingMLHandler.
	 * 
	 * @param	wordprocessingMLHandler
	 * 				WordprocessingMLHandler
	 */
	W_outlineAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException {

		// Sets the flag on the run properties at the top of runPrStack, so an enclosing rPr must
		// already have pushed them.
		wordprocessingMLHandler.runPrStack.peek().setOutline(CT_OnOff.getVal(attributes));
	}

}
