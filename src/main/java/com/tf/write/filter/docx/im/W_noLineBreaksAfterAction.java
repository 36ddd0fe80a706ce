package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Kinsoku;
import com.tf.write.filter.xmlmodel.w.HLangCode;
import com.tf.write.model.struct.NoLineBreaks;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_noLineBreaksAfter Action that uses following data from "docPr" context.<br>
 * <ul>
 * <li> val - ST_OnOff</li>
 * <li>lang - The lang attribute of the noLineBreaksAfter element</li>
 * </ul>
 *
 */

class W_noLineBreaksAfterAction extends SettingsTagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes argument as WordprocessingMLHandler.
	 */

	W_noLineBreaksAfterAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException
	{

		// The lang attribute is converted through HLangCode, as for the before record.
		String lang = HLangCode.getLang(CT_Kinsoku.getLang(attributes));

		// The kind constant marks this record as the after list; kinsoku text and lang come from
		// the same element.
		NoLineBreaks noLineBreaks = new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_AFTER, CT_Kinsoku.getVal(attributes),
				lang);

		wordprocessingMLHandler.docPr.setNoLineBreaksAfter(noLineBreaks);
	}
}
