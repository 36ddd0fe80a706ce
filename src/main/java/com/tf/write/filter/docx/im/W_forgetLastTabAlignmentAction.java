/*
 * Copies the on/off value of a compatibility settings element into the forget-last-tab-alignment
 * flag of the document's compat properties, whether the value is on or off.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_forgetLastTabAlignmentAction extends CompatTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_forgetLastTabAlignmentAction(WordprocessingMLHandler wordprocessingMLHandler){
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
    
	@Override
    public void start(String name, Attributes attributes) throws SAXException {
		wordprocessingMLHandler.docPr.getCompat().setForgetLastTabAlignment(CT_OnOff.getVal(attributes));
    }	
}
