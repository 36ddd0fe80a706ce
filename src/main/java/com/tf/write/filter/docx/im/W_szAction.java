/*
 * Sets the run size from an sz element's measure attribute on the run properties at the top of the
 * handler's stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_HpsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_szAction
 * 
 * (w) rPr
 * 		(w) sz
 * 
 */
class W_szAction extends RPrTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_szAction(WordprocessingMLHandler docxHandler) {
		this.wordprocessingMLHandler = docxHandler;
	}

	public void start(String namespaceURI, Attributes attrs)
			throws SAXException {

		// The stack must be non-empty; the value is applied to the open run properties without
		// popping them.
		wordprocessingMLHandler.runPrStack.peek().setSize(CT_HpsMeasure.getVal(attrs));

	}
}
