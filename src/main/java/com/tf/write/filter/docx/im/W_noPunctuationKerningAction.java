package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_noPunctuationKerning Action that uses following data from "docPr"
 * context.<br>
 * <ul>
 * <li>val - ST_OnOff</li>
 * </ul>
 *
 */

class W_noPunctuationKerningAction extends SettingsTagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes WordprocessingMLHandler.
	 * 
	 * @param	wordprocessingMLHandler
	 * 				WordprocessingMLHandler
	 */
	W_noPunctuationKerningAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException
	{
		// The element value is inverted: an off value turns punctuation kerning on
		boolean punctuationKerning;
		if (!CT_OnOff.getVal(attributes))
			punctuationKerning = true;
		else
			punctuationKerning = false;

		// Only a true result is written; when the element is on, nothing is set, and the document
		// keeps whatever punctuation kerning value it already had.
		if (punctuationKerning)
			wordprocessingMLHandler.docPr.setPunctuationKerning(punctuationKerning);
	}
}
