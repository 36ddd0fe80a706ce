/*
 * Gives a table a new, empty border object when a tblBorders element starts. The nearest parent
 * tag decides whether it goes on the table properties on top of the tblPr stack or the exception
 * properties on top of the tblPrEx stack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.struct.TableBorder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * W_tblBordersAction
 * 
 * ---
 *  (w) tblPr
 * 		(w) tblBorders
 * 
 *  ---
 * (w) tblPrEx
 * 		(w) tblBorders
 * 
 * 
 */
class W_tblBordersAction extends TblPrExTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_tblBordersAction(WordprocessingMLHandler docxHandler) {
		this.wordprocessingMLHandler = docxHandler;
	}
	
	public void start(String namespaceURI, Attributes attrs)
			throws SAXException {
		
		// Any other parent is ignored; in either branch the matching stack must be non-empty.
		String parent = getNearestParent(wordprocessingMLHandler.tagContext);
		// tblPr 의 하위
		if(parent.equals("tblPr")) {

			// Replaces any border already set on these table properties.
			wordprocessingMLHandler.tblPrStack.peek().setBorder(new TableBorder());
			
		}
		// tblPrEx 의 하위
		else if(parent.equals("tblPrEx")) {
			wordprocessingMLHandler.tblPrExStack.peek().setBorder(new TableBorder());
		}
	}
}
