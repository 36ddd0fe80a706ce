package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * This element specifies the contents which represent the run properties for 
 * the current run. This element has the same structure as w:rPr.
 * 
 */
public class HRunPropContent extends AML_content {

	/**
	 * Stays null until set_rPr is called.
	 */
	private W_rPr rPr = null;

	@Override
	public void exportInnerXML(W_wordDocument wordDocument, SimpleXmlSerializer serializer) throws InvalidFormatException,
	        IOException {
		// With no run properties set, no inner XML is written.
		if (rPr != null)
			rPr.exportXML(wordDocument, serializer);
	}

	public void set_rPr(W_rPr rPr) {
		this.rPr = rPr;
	}

	public W_rPr get_rPr() {
		return rPr;
	}

}
