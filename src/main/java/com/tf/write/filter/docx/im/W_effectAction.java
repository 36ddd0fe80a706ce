/*
 * Parses the element's text effect value and stores it on the run properties at the top of the
 * handler's run property stack. This requires an enclosing entry that was pushed earlier.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TextEffect;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_effectAction extends RPrTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_effectAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String namespace, Attributes attributes) throws SAXException {
		wordprocessingMLHandler.runPrStack.peek().setEffect(CT_TextEffect.getVal(attributes));
	}
}
