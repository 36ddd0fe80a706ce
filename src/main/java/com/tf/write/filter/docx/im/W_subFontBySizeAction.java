/*
 * Records the subFontBySize compatibility flag: when the element starts, its on/off attribute
 * value is stored on the handler's shared document compatibility settings.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_subFontBySizeAction
 * 
 * (w) Document
 * 		(w) compat
 *			(w) subFontBySize
 *
 */
class W_subFontBySizeAction extends CompatTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_subFontBySizeAction(WordprocessingMLHandler docxHandler) {
		this.wordprocessingMLHandler = docxHandler;
	}
	
	public void start(String namespaceURI, Attributes attrs)
			throws SAXException {
		
		// getCompat() must return an object here, because the setter is called on its result
		// directly.
		wordprocessingMLHandler.docPr.getCompat().setSubFontBySize(CT_OnOff.getVal(attrs));
		
	}
}
