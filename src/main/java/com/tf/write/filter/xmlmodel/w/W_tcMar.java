/*
 * Writes a table cell's margins as one w:tcMar element holding the sides inherited from HMargin,
 * in the order top, left, bottom, right.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * The margins of one table cell (w:tcMar); sides without a type are left out.
 */
public final class W_tcMar extends HMargin implements IXMLExporter {

	@Override
	public void exportXML(W_wordDocument wDoc, SimpleXmlSerializer rSerializer) throws IOException {
		rSerializer.writeStartElement("w:tcMar");
		// A side whose type is -1 is skipped, so with all four at -1 an empty w:tcMar is written.
		if (top.get_type() != -1)
			top.exportXML(wDoc, rSerializer);
		if (left.get_type() != -1)
			left.exportXML(wDoc, rSerializer);
		if (bottom.get_type() != -1)
			bottom.exportXML(wDoc, rSerializer);
		if (right.get_type() != -1)
			right.exportXML(wDoc, rSerializer);
		rSerializer.writeEndElement();
	}
}
