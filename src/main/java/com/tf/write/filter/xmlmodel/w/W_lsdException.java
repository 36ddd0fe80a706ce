/*
 * Holds a name and a locked flag and writes them as attributes of a single w:lsdException element.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * Word lsdException
 * 
 *
 */
public class W_lsdException implements IXMLExporter {
	/**
	 * get_name
	 */
	public String get_name() {
		return _name;
	}
	/**
	 * is_locked
	 */
	public boolean is_locked() {
		return _locked;
	}
	private String _name;
	private boolean _locked;

	
	/** 
	 * @see com.tf.write.filter.xmlmodel.IXMLExporter#exportXML(com.tf.write.filter.xmlmodel.w.W_wordDocument, com.tf.io.xml.SimpleXmlSerializer)
	 */
	public void exportXML(W_wordDocument document, SimpleXmlSerializer writer) throws InvalidFormatException, IOException {
		writer.writeStartElement("w:lsdException");
		
		writer.writeAttribute("w:name", get_name());
		// w:locked is always written, as on when locked and off otherwise, so the output never
		// relies on a reader's default.
		if (is_locked()) {
			writer.writeAttribute("w:locked", "on");
		} else {
			writer.writeAttribute("w:locked", "off");
		}
		writer.writeEndElement();
	}

}
