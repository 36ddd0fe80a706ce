package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_numPicBullet Action that uses following data from "numbering"
 * context.<br>
 * <ul>
 * <li>numPicBulletId - ST_DecimalNumber</li>
 * </ul>
 *
 */

class W_numPicBulletAction extends NumberingTagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes arguments WordprocessingMLHandler.
	 * 
	 * @param	wordprocessingMLHandler
	 * 				WordprocessingMLHandler
	 */

	W_numPicBulletAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException
	{
		// Read from the WordprocessingML namespace; if the attribute is absent, getValue returns
		// null, and that null is what toWriteValue receives.
		String numPicBulletId = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"numPicBulletId");
		// Kept on the handler as the current picture bullet id for later elements.
		wordprocessingMLHandler.numPicBulletId = ST_DecimalNumber.toWriteValue(numPicBulletId);
	}
}
