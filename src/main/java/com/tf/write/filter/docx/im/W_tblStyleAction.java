/*
 * Resolves the w:val id of a tblStyle element to a document style id, asking for type 2. It sets
 * that id on the table properties at the top of tblPrStack only when the pooled style with that id
 * is of type 2; otherwise nothing is set.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <w:tblStyle>
 */
class W_tblStyleAction extends TblPrTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_tblStyleAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		String id = CT_String.getVal(atts);
		int styleId = wordprocessingMLHandler.changeW_styleIdToDocumentStyleId(id,
				2, wordprocessingMLHandler.document,
				wordprocessingMLHandler.propsPool);

		if (wordprocessingMLHandler.propsPool.getStyle(styleId).getType() == 2) {
			wordprocessingMLHandler.tblPrStack.peek().setStyle(styleId);
		}
	}
}
