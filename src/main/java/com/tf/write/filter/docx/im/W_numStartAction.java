/*
 * Sets the starting number for footnote or endnote numbering from the val attribute, read as a
 * decimal number. The target is picked as for numRestart: the nearest parent selects endnotes or
 * footnotes, and the nearest grandparent selects document-wide properties under settings or the
 * current section's properties under sectPr.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_numStart Action that uses following data from "settings | sectPr" context.<br>
 * 
 * <ul>
 * <li> val - CT_DecimalNumber</li>
 * </ul>
 *
 */

class W_numStartAction extends NotesTagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes argument WordprocessingMLHandler.
	 * 
	 * @param	wordprocessingMLHandler
	 * 				WordprocessingMLHandler
	 */

	W_numStartAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException
	{
		// Both names come from the handler's shared tagContext, so they describe where this
		// numStart element sits in the stream being parsed.
		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
		String nearestGrandParent = getNearestGrandParent(wordprocessingMLHandler.tagContext);

		if (nearestParent.equals("endnotePr"))
		{
			if (nearestGrandParent.equals("settings"))
				wordprocessingMLHandler.edndocPr.setNumStart(CT_DecimalNumber.getVal(attributes));
			else if (nearestGrandParent.equals("sectPr"))
				wordprocessingMLHandler.endnotePr.setNumStart(CT_DecimalNumber.getVal(attributes));
		}
		else if (nearestParent.equals("footnotePr"))
		{
			if (nearestGrandParent.equals("settings"))
				wordprocessingMLHandler.fntdocPr.setNumStart(CT_DecimalNumber.getVal(attributes));
			else if (nearestGrandParent.equals("sectPr"))
				wordprocessingMLHandler.footnotePr.setNumStart(CT_DecimalNumber.getVal(attributes));
		}
	}
}
