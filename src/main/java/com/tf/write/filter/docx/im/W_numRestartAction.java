/*
 * Sets the restart rule for footnote or endnote numbering, choosing the target from the tag
 * context. An endnotePr or footnotePr parent picks the note type, and a settings or sectPr
 * grandparent picks document-level (edndocPr, fntdocPr) or section-level (endnotePr, footnotePr)
 * properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_NumRestart;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_numRestart Action that uses following data from NumRestart Context.<br>
 * <ul>
 * <li> val - CT_NumRestart</li>
 * </ul>
 *
 */

class W_numRestartAction extends NotesTagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	/**
	 * Constructor that takes arguments WordprocessingMLHandler
	 */

	W_numRestartAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException
	{
		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
		String nearestGrandParent = getNearestGrandParent(wordprocessingMLHandler.tagContext);

		// Other parents, and grandparents other than settings or sectPr, fall through with nothing
		// set. Unlike the numFmt action, there is no lvl branch.
		if (nearestParent.equals("endnotePr"))
		{
			if (nearestGrandParent.equals("settings"))
				wordprocessingMLHandler.edndocPr.setNumReStart(CT_NumRestart.getVal(attributes));
			else if (nearestGrandParent.equals("sectPr"))
				wordprocessingMLHandler.endnotePr.setNumReStart(CT_NumRestart.getVal(attributes));
		}
		else if (nearestParent.equals("footnotePr"))
		{
			if (nearestGrandParent.equals("settings"))
				wordprocessingMLHandler.fntdocPr.setNumReStart(CT_NumRestart.getVal(attributes));
			else if (nearestGrandParent.equals("sectPr"))
				wordprocessingMLHandler.footnotePr.setNumReStart(CT_NumRestart.getVal(attributes));
		}
	}
}
