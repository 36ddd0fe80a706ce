/*
 * Starts a paragraph's tab stop list by giving the top paragraph properties an empty Tabs object,
 * which later tab elements append to.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.struct.Tabs;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_tabsAction
 * 
 * (w) pPr
 * 		(w) tabs
 * 
 */
class W_tabsAction extends PPrTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_tabsAction (WordprocessingMLHandler docxHandler) {
		this.wordprocessingMLHandler = docxHandler;
	}
	
	public void start(String namespaceURI, Attributes attrs)
			throws SAXException {

		// Any Tabs already set on these properties is replaced.
		wordprocessingMLHandler.paraPrStack.peek().setTabs(new Tabs());
		
	}
}
