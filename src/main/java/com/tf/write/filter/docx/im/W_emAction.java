/*
 * Parses the element's emphasis mark value and stores it on the run properties at the top of the
 * run property stack. An enclosing entry must already exist there.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Em;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_emAction extends RPrTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_emAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String namespace, Attributes attributes) throws SAXException {
		wordprocessingMLHandler.runPrStack.peek().setEM(CT_Em.getVal(attributes));
	}
}
