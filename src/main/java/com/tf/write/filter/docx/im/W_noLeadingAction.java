package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_noLeading Action that uses following data from "compat" context.<br>
 *  
 * <ul>
 * <li> val - ST_OnOff</li>
 * </ul>
 *
 */

class W_noLeadingAction extends CompatTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes argument WordprocessingMLHandler
	 * 
	 * @param	wordprocessingMLHandler
	 * 				WordprocessingMLHandler
	 */
	W_noLeadingAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException {

		// Writes the on/off value into the compatibility settings without checking it, so an
		// explicit off value replaces any earlier setting.
		wordprocessingMLHandler.docPr.getCompat().setNoLeading(CT_OnOff.getVal(attributes));
	}
}
