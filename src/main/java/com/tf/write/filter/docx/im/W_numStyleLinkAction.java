package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_numStyleLink Action that uses following data from "abstractNum"
 * context.<br>
 * <ul>
 * <li>val - ST_String</li>
 * </ul>
 * 
 */

class W_numStyleLinkAction extends AbstractNumTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes argument WordprocessingMLHandler.
	 */

	W_numStyleLinkAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException {

		String numStyleLink = CT_String.getVal(attributes);
		// The link name is stored on the list definition and is also mapped from it, so it can be
		// applied later when the map is processed.
		wordprocessingMLHandler.listDef.setListStyleLink(numStyleLink);
		// Defer applying of list style link
		wordprocessingMLHandler.listStyleLinkMap.put(wordprocessingMLHandler.listDef,
				numStyleLink);
	}
}
