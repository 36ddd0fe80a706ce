package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_LongHexNumber;
import com.tf.write.filter.xmlmodel.w.W_listDef;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

  /**
   * W_nsid Action that uses following data from "abstractNum" context.<br>
   * <ul>
   * <li> val - ST_LongHexNumber</li>
   * </ul>
   * */

class W_nsidAction extends AbstractNumTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	/**
	 * Constructor that takes argument WordprocessingMLHandler.
	 */
	W_nsidAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public void start(String uri, Attributes attributes) throws SAXException {

	
		    // The hex value is narrowed to int before toLSID; from a long this keeps only the low
		    // 32 bits. The result goes to the list definition currently being read.
		    wordprocessingMLHandler.listDef.setLsid(W_listDef.toLSID((int)CT_LongHexNumber.getVal(attributes)));
	}
}
