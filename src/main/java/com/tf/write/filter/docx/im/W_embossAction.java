/*
 * Sets the emboss flag from the element's on/off value on the run properties at the top of the
 * handler's run property stack. The run property entry must already be pushed.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_embossAction extends RPrTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_embossAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String namespace, Attributes attributes) throws SAXException {
		wordprocessingMLHandler.runPrStack.peek().setEmboss(CT_OnOff.getVal(attributes));
	}
}
