/*
 * Base for style-related document properties that export as an empty "w:" element, whose name the
 * subclass passes as prefix, with optional val and sti attributes.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public abstract class DocPrStyleProperty implements IXMLExporter {

	private String _sti = null;

	private String _val = null;

	public DocPrStyleProperty(String val, String sti) {
		// Routed through the setters so the debug null check on val also applies at construction.
		set_val(val);
		set_sti(sti);
	}

	protected void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer, String prefix)
			throws IOException, InvalidFormatException {
		serializer.writeStartElement("w:" + prefix);
		// Null attributes are omitted, e.g. val "x" with no sti writes only w:val="x".
		if (get_val() != null) {
			serializer.writeAttribute("w:val", get_val());
		}
		if (get_sti() != null) {
			serializer.writeAttribute("w:sti", get_sti());
		}
		serializer.writeEndElement();
	}

	public void set_sti(String string) {
		_sti = string;
	}

	public void set_val(String val) {
		if (Debug.DEBUG)
			Debug.ASSERT(val != null, "the parameter is null", true);
		_val = val;
	}

	public String get_sti() {
		return _sti;
	}

	public String get_val() {
		return _val;
	}
}
