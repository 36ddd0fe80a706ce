package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_outlineLvl Action that uses following data from "ppr" context.<br>
 * <ul>
 * <li> val - ST_DecimalNumber</li>
 * </ul>
 */

class W_outlineLvlAction extends PPrTagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes argument WordprocessingMLHandler.
	 * 
	 * @param	wordprocessingMLHandler
	 * 				WordprocessingMLHandler
	 */

	W_outlineLvlAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException
	{
		// The level is stored as read, with no range check, on the paragraph properties at the top
		// of paraPrStack.
		wordprocessingMLHandler.paraPrStack.peek().setOutlineLvl(CT_DecimalNumber.getVal(attributes));
	}
}
