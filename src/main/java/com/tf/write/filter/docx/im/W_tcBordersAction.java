/*
 * When a tcBorders element opens, puts a new TableCellBorder on the cell properties at the top of
 * tcPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.struct.TableCellBorder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tcBorders
 * 
 */
class W_tcBordersAction extends TcPrTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tcBordersAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		wordprocessingMLHandler.tcPrStack.peek().setBorder(new TableCellBorder());
	}
}
