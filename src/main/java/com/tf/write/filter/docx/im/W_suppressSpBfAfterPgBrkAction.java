/*
 * Records the suppressSpBfAfterPgBrk compatibility flag: on element start, its on/off attribute
 * value is stored on the handler's shared document compatibility settings.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_suppressSpBfAfterPgBrkAction
 * 
 * (w) Document
 * 		(w) compat
 *			(w) suppressSpBfAfterPgBrk
 *
 */
class W_suppressSpBfAfterPgBrkAction extends CompatTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_suppressSpBfAfterPgBrkAction(WordprocessingMLHandler docxHandler) {
		this.wordprocessingMLHandler = docxHandler;
	}
	
	public void start(String namespaceURI, Attributes attrs)
			throws SAXException {
		
		// getCompat() must return an object here, because the setter is called on its result
		// directly.
		wordprocessingMLHandler.docPr.getCompat().setSuppressSpBfAfterPgBrk(CT_OnOff.getVal(attrs));
		
	}
}
