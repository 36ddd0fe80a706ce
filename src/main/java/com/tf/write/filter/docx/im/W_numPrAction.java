/*
 * Each numPr element gets a fresh ListProperties, which is kept in the handler's listPr field and
 * attached to the paragraph properties on top of paraPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.ListProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_numPr Action that makes model listProperties object.
 *
 */

class W_numPrAction extends PPrTagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes arguments WordprocessingMLHandler.
	 */

	W_numPrAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException
	{
		// This must run before numId, whose action writes the list id into this same listPr.
		wordprocessingMLHandler.listPr = new ListProperties();
		wordprocessingMLHandler.paraPrStack.peek().setListPr(wordprocessingMLHandler.listPr);
	}
}
