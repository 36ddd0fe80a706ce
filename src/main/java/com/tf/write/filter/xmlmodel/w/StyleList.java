/*
 * A W_style created with type code 3 that writes a w:style element with type, default and styleId
 * attributes, then the base style's output, then its paragraph properties. set_pPr links the
 * paragraph properties back to this style.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public class StyleList extends W_style {

	private W_pPr _pPr = null;

	
	public StyleList() {
		super(3);
	}

	public void exportXML(W_wordDocument doc, SimpleXmlSerializer ext) throws InvalidFormatException, IOException {
		if (Debug.DEBUG) Debug.ASSERT(this.get_name() != null && this.get_styleId() != null, "Style's name & id must not be null...", true);

		ext.writeStartElement("w:style");
		ext.writeAttribute("w:type", this.getTypeString());
		if (this.is_default() != null && this.is_default().booleanValue())
			ext.writeAttribute("w:default", "on");

		if (this.get_styleId() != null && this.get_styleId() != null)
			ext.writeAttribute("w:styleId", this.get_styleId());

		super.exportXML(doc, ext);
		// w:pPr
		if (this.get_pPr() != null)
			this.get_pPr().exportXML(doc, ext);

		ext.writeEndElement();
	}

	public W_pPr get_pPr() {
		return _pPr;
	}

	public void set_pPr(W_pPr pPr) {
		_pPr = pPr;
		// A null argument is accepted here and simply clears the paragraph properties, with no
		// link back to the style.
		if (_pPr != null) _pPr.setStyle(this);
	}

	/**
	 * Asks the paragraph properties to apply their values again; does nothing when none are set.
	 */
	public void setAllPropertiesOfMine() {
		if (_pPr != null)
			_pPr.setAllPropertiesAgain();
	}
}
