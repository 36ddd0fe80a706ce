/*
 * Reads a target screen size index from the element's attributes and, for a valid index, stores
 * the matching SCREEN_SIZES entry on the document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TargetScreenSz;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_targetScreenSzAction extends CompatTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_targetScreenSzAction(WordprocessingMLHandler docxHandler) {
		this.wordprocessingMLHandler = docxHandler;
	}
	
	public void start(String namespaceURI, Attributes attrs)
			throws SAXException {

		int val = CT_TargetScreenSz.getVal(attrs);
		
		// Only 0 through 10 select an entry; any other value, such as -1 or 11, is ignored and
		// leaves the setting unchanged.
		switch(val) {
		case 0 :
		case 1 :
		case 2 :
		case 3 :
		case 4 :
		case 5 :
		case 6 :
		case 7 :
		case 8 :
		case 9 :
		case 10 :
			
			wordprocessingMLHandler.docPr.setTargetScreenSz(CT_TargetScreenSz.SCREEN_SIZES[val]);
			
			break;
		}
		
		
	}
}
