/*
 * Stores the suffix read from a suff element's attributes on the numbering level the handler is
 * currently building.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_LevelSuffix;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_suffAction
 * 
 * (w) lvl
 * 		(w) suff
 * 
 */
class W_suffAction extends LvlTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_suffAction(WordprocessingMLHandler docxHandler) {
		this.wordprocessingMLHandler = docxHandler;
	}
	
	public void start(String namespaceURI, Attributes attrs)
			throws SAXException {
		
		// Writes into the handler's current lvl object, so that object must be set before this
		// element starts.
		wordprocessingMLHandler.lvl.setSuff(CT_LevelSuffix.getVal(attrs));
		
	}
}
