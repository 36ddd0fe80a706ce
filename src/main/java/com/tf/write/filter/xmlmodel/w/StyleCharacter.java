/*
 * A W_style created with type code 0 that writes a w:style element with type, default and styleId
 * attributes, then the base style's output, then its run properties. set_rPr links the run
 * properties back to this style.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public class StyleCharacter extends W_style {

	private W_rPr _rPr = null;
	
	
	public StyleCharacter() {
		super(0);
	}

	public void exportXML(W_wordDocument doc, SimpleXmlSerializer ext) throws InvalidFormatException, IOException {
		if (Debug.DEBUG) Debug.ASSERT(this.get_name() != null && this.get_styleId() != null, "Style's name & id must not be null...", true);

		ext.writeStartElement("w:style");
		ext.writeAttribute("w:type", this.getTypeString());
		
		if (this.is_default() != null && this.is_default().booleanValue())
			ext.writeAttribute("w:default", "on");

		if (this.get_styleId() != null)
			ext.writeAttribute("w:styleId", this.get_styleId());

		// Output order inside w:style is the base style's content first, then w:rPr when one is
		// set.
		super.exportXML(doc, ext);
		
		// w:rPr
		if (_rPr != null)
			_rPr.exportXML(doc, ext);
		
		ext.writeEndElement();
	}

	public W_rPr get_rPr() {
		return _rPr;
	}

	public void set_rPr(W_rPr rPr) {
		// rPr must not be null, because setIncludingStyle is called on it right away.
		_rPr = rPr;
		_rPr.setIncludingStyle(this);
	}
	
	/**
	 * Asks the run properties to apply their values again; does nothing when no run properties are
	 * set.
	 */
	public void setAllPropertiesOfMine() {
	    if (_rPr != null)
		_rPr.setAllPropertiesAgain();
	}
}
