package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_noSpaceRaiseLower Action that uses following data from "compat" context.<br>
 * <ul>
 * <li> val - ST_OnOff</li>
 * </ul>
 *
 */

class W_noSpaceRaiseLowerAction extends CompatTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes arguments WordprocessingMLHandler.
	 * 
	 * @param	wordprocessingMLHandler
	 * 				WordprocessingMLHandler
	 */

	W_noSpaceRaiseLowerAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException {

		// The on/off value goes straight into the compatibility settings, so an explicit off value
		// is stored rather than ignored.
		wordprocessingMLHandler.docPr.getCompat().setNoSpaceRaiseLower(CT_OnOff.getVal(attributes));
	}
}
