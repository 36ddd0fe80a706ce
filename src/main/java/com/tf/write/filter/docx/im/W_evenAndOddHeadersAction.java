/*
 * Sets the document's even-and-odd-headers flag from an on/off settings element, and only when the
 * value is on.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_evenAndOddHeadersAction extends SettingsTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_evenAndOddHeadersAction(WordprocessingMLHandler wordprocessingMLHandler){
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	@Override
    public void start(String name, Attributes attributes) throws SAXException {
        boolean val = CT_OnOff.getVal(attributes);
        
        // A false value leaves the flag as docPr already holds it rather than clearing it.
        if (val){		
        	wordprocessingMLHandler.docPr.setEvenAndOddHeaders(val);
        }
	}	
}
