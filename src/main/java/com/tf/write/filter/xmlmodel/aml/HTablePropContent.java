package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * This element specifies the tblPr properties encapsulated by this 
 * annotation, this element has the same structure as tblPr.
 * 
 */
public class HTablePropContent extends AML_content {

	/**
	 * Package-private, so it can be assigned directly as well as through set_tblPr.
	 */
	W_tblPr tblPr = null;

	@Override
	public void exportInnerXML(W_wordDocument wordDocument, SimpleXmlSerializer serializer) throws InvalidFormatException,
	        IOException {

		// Uses writeProperties rather than exportXML. A null tblPr writes no inner XML.
		if (tblPr != null)
			tblPr.writeProperties(wordDocument, serializer);
	}

	public void set_tblPr(W_tblPr tblPr) {
		this.tblPr = tblPr;
	}

	public W_tblPr get_tblPr() {
		return tblPr;
	}
}
