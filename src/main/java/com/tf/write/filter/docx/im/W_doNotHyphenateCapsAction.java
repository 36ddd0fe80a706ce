/*
 * Sets doNotHyphenateCaps on the document properties only when its on/off value is true. A false
 * value makes no call and leaves docPr as it was.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <doNotHyphenateCaps>
 */
class W_doNotHyphenateCapsAction extends SettingsTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;    
	
	W_doNotHyphenateCapsAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	public void start(String type, Attributes attrs) throws SAXException {
		boolean val = CT_OnOff.getVal(attrs);
		if (val) {
			wordprocessingMLHandler.docPr.setDoNotHyphenateCaps(val);
		}
	}

}
