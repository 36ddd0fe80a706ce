package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_noExtraLineSpacing Action that uses following data from "compat" context.<br>
 * <ul>
 * <li> val - ST_OnOff</li>
 * </ul>
 *
 */
class W_noExtraLineSpacingAction extends CompatTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes arguments WordprocessingMLHandler.
	 * 
	 * @param	wordprocessingMLHandler
	 * 				WordprocessingMLHandler
	 */

	W_noExtraLineSpacingAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException {
		
		// The on/off value is copied to the document's compatibility settings exactly as read, so
		// an off value is stored too rather than being skipped.
		wordprocessingMLHandler.docPr.getCompat().setNoExtraLineSpacing(CT_OnOff.getVal(attributes));
	}
}
