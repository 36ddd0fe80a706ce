/*
 * Collects table property exceptions for a row. Start pushes a TableProperties that child actions
 * fill, and end pops it. Under tr the properties go into the pool, and the index becomes the
 * attributes of the row element at the top of trElementStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.TableProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblPrEx
 * 
 */
class W_tblPrExAction extends TagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tblPrExAction(WordprocessingMLHandler wordprocessingMLHandler) {
		super(new String[] { "tr", "tblPrExChange" });
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		wordprocessingMLHandler.tblPrExStack.push(new TableProperties());
	}

	public void end(String tag) throws SAXException {
		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
		// The pop happens for every parent, which keeps tblPrExStack balanced with start.
		TableProperties tblPrEx = wordprocessingMLHandler.tblPrExStack.pop();

		if (nearestParent.equals("tr")) {
			int attrSet = wordprocessingMLHandler.propsPool.addTableProperties(tblPrEx);
			wordprocessingMLHandler.trElementStack.peek().setAttributes(attrSet);
		} else if (nearestParent.equals("tblPrExChange")) {

		}
	}
}
