package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * This element specifies the tcPr properties encapsulated by this 
 * annotation, this element has the same structure as tcPr.
 * 
 */
public class HTblCellPropContent extends AML_content {

	W_tcPr tcPr = null;

	@Override
	public void exportInnerXML(W_wordDocument wordDocument, SimpleXmlSerializer serializer) throws InvalidFormatException,
	        IOException {

		// A null tcPr writes no inner XML.
		if (tcPr != null)
			tcPr.exportXML(wordDocument, serializer);
	}

	public W_tcPr get_tcPr() {
		return tcPr;
	}

	public void set_tcPr(W_tcPr tcPr) {
		this.tcPr = tcPr;
	}

}
