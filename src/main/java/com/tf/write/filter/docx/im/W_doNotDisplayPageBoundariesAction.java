/*
 * Records doNotDisplayPageBoundaries on the document properties only when its on/off value is
 * true. False makes no call, so any earlier setting on docPr is left as it was.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <doNotDisplayPageBoundaries>
 */
class W_doNotDisplayPageBoundariesAction extends SettingsTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;     
	
	W_doNotDisplayPageBoundariesAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	public void start(String type, Attributes attrs) throws SAXException {
		boolean val = CT_OnOff.getVal(attrs);
		if (val) {
			wordprocessingMLHandler.docPr.setDontDisplayPageBoundaries(val);
		}
	}

}
