package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * This element specifies the section properties encapsulated by this 
 * annotation, this element has the same structure as w:sectPr.
 * 
 */
public class HSectPropContent extends AML_content {

	/**
	 * Package-private, so code in this package may assign it directly as well as through
	 * set_sectPr.
	 */
	W_sectPr sectPr = null;

	@Override
	public void exportInnerXML(W_wordDocument wordDocument, SimpleXmlSerializer serializer) throws InvalidFormatException,
	        IOException {

		// A null section property set writes no inner XML.
		if (sectPr != null)
			sectPr.exportXML(wordDocument, serializer);
	}

	public void set_sectPr(W_sectPr sectPr) {
		this.sectPr = sectPr;
	}

	public W_sectPr get_sectPr() {
		return sectPr;
	}
}
