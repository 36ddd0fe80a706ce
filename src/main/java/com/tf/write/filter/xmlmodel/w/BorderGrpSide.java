/*
 * Writes one border side as a "wx:"-prefixed element named after the side, reusing the inherited
 * property writer from BorderSide.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;

import java.io.IOException;

public class BorderGrpSide extends BorderSide {

	public BorderGrpSide(String side) {
		super(side);
	}

	public void exportXML(W_wordDocument w_wordDocument,
			SimpleXmlSerializer serializer) throws IOException {
		serializer.writeStartElement("wx:" + __side);
		writeProperties(w_wordDocument, serializer);
		serializer.writeEndElement();
	}
}
