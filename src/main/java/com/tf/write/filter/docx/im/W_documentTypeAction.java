/*
 * Reads a settings document-type element and stores its integer value as the document type when
 * the tag starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DocType;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_documentTypeAction extends SettingsTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_documentTypeAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	@Override
	public void start(String namespace, Attributes attributes) throws SAXException {
		int val = CT_DocType.getVal(attributes);
		// Both branches store the parsed value, because the else branch runs only when it is zero.
		// The document type is therefore always overwritten by this tag.
		if (val != 0) {
			wordprocessingMLHandler.docPr.setDocumentType(val);
		} else {
			wordprocessingMLHandler.docPr.setDocumentType(0);
		}
	}
}
