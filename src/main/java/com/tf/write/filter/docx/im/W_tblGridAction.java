/*
 * When a tblGrid element opens, registers a fresh TblGrid under the table element at the top of
 * tblElementStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.struct.TblGrid;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblGrid
 */
class W_tblGridAction extends TblTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tblGridAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);		
		// A tblGrid inside tblGridChange registers nothing, so the current table's grid entry is
		// left as it was.
		if (!nearestParent.equals("tblGridChange")) {
			wordprocessingMLHandler.tblGridMapper.put(wordprocessingMLHandler.tblElementStack.peek(),new TblGrid());
		}
	}
}
