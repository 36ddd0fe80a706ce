/*
 * Copies the on/off value of a paragraph's suppressAutoHyphens element onto the paragraph
 * properties at the top of the handler's stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_suppressAutoHyphensAction
 * 
 * (w) pPr
 * 		(w) suppressAutoHyphens
 * 
 */
class W_suppressAutoHyphensAction extends PPrTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_suppressAutoHyphensAction (WordprocessingMLHandler docxHandler) {
		this.wordprocessingMLHandler = docxHandler;
	}
	
	public void start(String namespaceURI, Attributes attrs)
			throws SAXException {
		
		// peek() changes the open paragraph's properties without popping them, so the stack must
		// be non-empty here.
		wordprocessingMLHandler.paraPrStack.peek().setSuppressAutoHyphens(CT_OnOff.getVal(attrs));
		
	}
}
