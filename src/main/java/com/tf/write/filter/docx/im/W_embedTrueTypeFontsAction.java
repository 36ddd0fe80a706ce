/*
 * Handles a settings on/off element by turning on the document's embed-TrueType-fonts flag when
 * the tag starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_embedTrueTypeFontsAction extends SettingsTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_embedTrueTypeFontsAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	public void start(String namespace, Attributes attributes) throws SAXException {
		boolean trustedBool = CT_OnOff.getVal(attributes);
		// Only a true value is written, so an off element leaves docPr's earlier value as it was.
		if(trustedBool){
			wordprocessingMLHandler.docPr.setEmbedTrueTypeFonts(trustedBool);
		}
	}
}
