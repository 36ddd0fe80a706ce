package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_noWrap Action that uses following data from "tcPr" context.<br>
 *  
 * <ul>
 * <li> val - ST_OnOff</li>
 * </ul>
 *
 */

class W_noWrapAction extends TcPrTagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes argument WordprocessingMLHandler
	 */

	W_noWrapAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException
	{

		// Sets the flag on the cell properties at the top of tcPrStack, so an enclosing tcPr must
		// already have pushed them.
		wordprocessingMLHandler.tcPrStack.peek().setNoWrap(CT_OnOff.getVal(attributes));
	}
}
