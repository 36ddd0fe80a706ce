/*
 * Copies the fit-text value from the element's attributes onto the run properties at the top of
 * the run properties stack, and copies the id as well when the element defines one.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_FitText;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_fitTextAction extends RPrTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_fitTextAction(WordprocessingMLHandler wordprocessingMLHandler){
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	@Override
    public void start(String name, Attributes attributes) throws SAXException{
		wordprocessingMLHandler.runPrStack.peek().setFitTextVal(CT_FitText.getVal(attributes));
		
		// The id is optional; when it is absent, the run properties keep whatever fit-text id they
		// already had.
		if(CT_FitText.isIdDefined(attributes)){
			wordprocessingMLHandler.runPrStack.peek().setFitTextID(CT_FitText.getId(attributes));
		}   
    }
}
