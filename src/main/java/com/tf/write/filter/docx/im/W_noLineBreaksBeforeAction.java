package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Kinsoku;
import com.tf.write.filter.xmlmodel.w.HLangCode;
import com.tf.write.model.struct.NoLineBreaks;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_noLineBreaksBefore Action that uses following data from "docPr" context.<br>
 * <ul>
 * <li> val - ST_OnOff</li>
 * <li> lang - The lang attribute of the W_noLineBreaksBefore element</li>
 * </ul>
 */

class W_noLineBreaksBeforeAction extends SettingsTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes argument WordprocessingMLHandler.
	 * 
	 * @param	wordprocessingMLHandler
	 * 				WordprocessingMLHandler
	 */

	W_noLineBreaksBeforeAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException
	{

		// As for the after element, lang here is first converted through HLangCode, so the record
		// holds the converted language rather than the raw attribute text.
		NoLineBreaks noLineBreaks = new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_BEFORE,
				CT_Kinsoku.getVal(attributes), HLangCode.getLang(CT_Kinsoku.getLang(attributes)));

		// Only the before setting is written here; the after setting has its own action and field.
		wordprocessingMLHandler.docPr.setNoLineBreaksBefore(noLineBreaks);
	}
}
