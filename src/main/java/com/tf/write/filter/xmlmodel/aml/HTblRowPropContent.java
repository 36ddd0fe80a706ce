package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * This element specifies the trPr properties encapsulated by this 
 * annotation, this element has the same structure as trPr.
 * 
 */
public class HTblRowPropContent extends AML_content {

	/**
	 * Package-private, so it can be assigned directly as well as through set_trPr.
	 */
	W_trPr trPr = null;

	@Override
	public void exportInnerXML(W_wordDocument wordDocument, SimpleXmlSerializer serializer) throws InvalidFormatException,
	        IOException {
		// A null trPr writes no inner XML.
		if (trPr != null)
			trPr.exportXML(wordDocument, serializer);

	}

	public void set_trPr(W_trPr trPr) {
		this.trPr = trPr;
	}

	public W_trPr get_trPr() {
		return trPr;
	}
}
