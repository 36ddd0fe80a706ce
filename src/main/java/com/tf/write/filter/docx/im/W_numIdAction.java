package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_numId Action that uses following data from "pPr" context.<br>
 * 
 * <ul>
 * <li>val - ST_DecimalNumber</li>
 * </ul>
 */
class W_numIdAction extends NumPrTagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes arguments WordprocessingMLHandler.
	 * 
	 * @param	wordprocessingMLHandler
	 * 				WordprocessingMLHandler
	 */

	W_numIdAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException
	{
		// Writes to the ListProperties last created by the numPr action, so numPr must have
		// started first.
		wordprocessingMLHandler.listPr.setIlfo(CT_DecimalNumber.getVal(attributes));
	}
}
