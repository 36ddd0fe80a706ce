/*
 * Gives a table a new, empty margins object when a tblCellMar element starts. The nearest parent
 * tag decides whether it goes on the table properties on top of the tblPr stack or the exception
 * properties on top of the tblPrEx stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.struct.Margins;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_tblCellMarAction
 * 
 * ---
 *  (w) tblPr
 * 		(w) tblCellMar
 * 
 *  ---
 * (w) tblPrEx
 * 		(w) tblCellMar
 * 
 * 
 */
class W_tblCellMarAction extends TblPrExTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_tblCellMarAction (WordprocessingMLHandler docxHandler) {
		this.wordprocessingMLHandler = docxHandler;
	}
	
	public void start(String namespaceURI, Attributes attrs)
			throws SAXException {
		
		// Any other parent is ignored; in either branch the matching stack must be non-empty.
		String parent = getNearestParent(wordprocessingMLHandler.tagContext);
		// tblPr 의 하위
		if(parent.equals("tblPr")) {

			// Replaces any margins already set on these table properties.
			wordprocessingMLHandler.tblPrStack.peek().setMargins(new Margins());
			
		}
		// tblPrEx 의 하위
		else if(parent.equals("tblPrEx")) {
			wordprocessingMLHandler.tblPrExStack.peek().setMargins(new Margins());
		}
	}
}
