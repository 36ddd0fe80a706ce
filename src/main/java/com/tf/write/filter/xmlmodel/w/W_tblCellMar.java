package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * This class represents a w:tblCellMar-element.
 *  
 */
public final class W_tblCellMar extends HMargin implements IXMLExporter {

	/*****************************************************************
	 *      명세
	 *
	 *      참고 W12.xsd
	 *
	 *      <complexType name="CT_TblCellMar">
	 *  		<sequence>
	 *  			<element name="top" 	type="CT_TblWidth" minOccurs="0" maxOccurs="1"/>
	 *  			<element name="left" 	type="CT_TblCellMarLeft" minOccurs="0" maxOccurs="1"/>
	 *  			<element name="bottom" 	type="CT_TblWidth" minOccurs="0" maxOccurs="1"/>
	 *  			<element name="right" 	type="CT_TblCellMarRight" minOccurs="0" maxOccurs="1"/>
	 *		</sequence>
	 * </complexType>
	 *
	 *****************************************************************/
	@Override
	public void exportXML(W_wordDocument wDoc, SimpleXmlSerializer rSerializer)
			throws IOException {
		rSerializer.writeStartElement("w:tblCellMar");

		// A side whose type is -1 is skipped. The other sides are written in top, left, bottom,
		// right order, which the schema sequence above requires.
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
