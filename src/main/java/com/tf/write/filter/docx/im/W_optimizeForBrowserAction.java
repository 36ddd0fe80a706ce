package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_optimizeForBrowser Action that uses following data from "webSettings" context.<br>
 * <ul>
 * <li> val - ST_OnOff</li>
 * </ul>
 *
 */

class W_optimizeForBrowserAction extends WebSettingsTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes WordprocessingMLHandler.
	 * 
	 * @param	wordprocessingMLHandler
	 * 				WordprocessingMLHandler
	 */

	W_optimizeForBrowserAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException {
		boolean optimizeForBrowser = CT_OnOff.getVal(attributes);

		// Only an on value is written; an off element leaves the existing setting untouched rather
		// than clearing it.
		if (optimizeForBrowser)
			wordprocessingMLHandler.docPr.setOptimizeForBrowser(optimizeForBrowser);
	}
}
