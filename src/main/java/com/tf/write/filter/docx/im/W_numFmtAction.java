/*
 * Routes a numFmt value to one of five targets using the element's parent and grandparent in the
 * handler's tag context. The targets are endnote or footnote properties at document level
 * (settings) or section level (sectPr), or the current list level. CT_NumFmt.getVal reads the val
 * attribute in every branch.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_NumFmt;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_numFmt Action that uses following data from "settings | sectPr | lvl" context.<br>
 * 
 * <ul>
 * <li> val - CT_NumFmt</li>
 * </ul>
 *
 */

class W_numFmtAction extends TagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes arguments WordprocessingMLHandler.
	 * 
	 * @param	wordprocessingMLHandler
	 * 				WordprocessingMLHandler
	 */

	W_numFmtAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
		// Hands TagAction the three parent names this action is tied to. The lvl branch in start
		// writes into the handler's current lvl object.
		super(new String[] { "endnotePr", "footnotePr", "lvl" });
		this.wordprocessingMLHandler = wordprocessingMLHandler;
		
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException
	{
		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
		String nearestGrandParent = getNearestGrandParent(wordprocessingMLHandler.tagContext);

		if (nearestParent.equals("endnotePr"))
		{
			// A grandparent other than settings or sectPr leaves every target unchanged. For
			// example, endnotePr under settings sets edndocPr, not endnotePr.
			if (nearestGrandParent.equals("settings"))
				wordprocessingMLHandler.edndocPr.setNumFmt(CT_NumFmt.getVal(attributes));
			else if (nearestGrandParent.equals("sectPr"))
				wordprocessingMLHandler.endnotePr.setNumFmt(CT_NumFmt.getVal(attributes));
		}
		else if (nearestParent.equals("footnotePr"))
		{
			if (nearestGrandParent.equals("settings"))
				wordprocessingMLHandler.fntdocPr.setNumFmt(CT_NumFmt.getVal(attributes));
			else if (nearestGrandParent.equals("sectPr"))
				wordprocessingMLHandler.footnotePr.setNumFmt(CT_NumFmt.getVal(attributes));
		}
		else if (nearestParent.equals("lvl"))
			wordprocessingMLHandler.lvl.setNfc(CT_NumFmt.getVal(attributes));
	}
}
