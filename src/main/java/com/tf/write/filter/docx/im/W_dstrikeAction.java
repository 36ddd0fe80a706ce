/*
 * Sets the double-strikethrough flag from the element's on/off value on the run properties at the
 * top of the handler's run property stack. An enclosing run property entry must already be pushed.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_dstrikeAction extends RPrTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_dstrikeAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String namespace, Attributes attributes) throws SAXException {
		wordprocessingMLHandler.runPrStack.peek().setDStrike(CT_OnOff.getVal(attributes));
	}
}
