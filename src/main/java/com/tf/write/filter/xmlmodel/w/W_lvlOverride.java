/*
 * Describes an override for one level of a list instance and writes it as a w:lvlOverride element.
 * It has three optional parts: a level index, a start value and a replacement W_lvl. Each part is
 * null until set, and an unset part is left out of the output. The IntValue accessors give 0 for
 * an unset value.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public class W_lvlOverride implements IXMLExporter {
	private Integer ilvl = null;
	private Integer startOverride = null;
	private W_lvl lvl = null;

	/* (non-Javadoc)
	 * @see com.tf.write.filter.xmlmodel.IXMLExporter#exportXML(com.tf.write.filter.xmlmodel.w.W_wordDocument, com.tf.io.xml.SimpleXmlSerializer)
	 */
	public void exportXML(W_wordDocument document, SimpleXmlSerializer writer) throws InvalidFormatException, IOException {
		writer.writeStartElement("w:lvlOverride");
		// The ilvl attribute must be written before startOverride opens a child element, because
		// attributes belong to the open start tag.
		if (get_ilvl()!=null) writer.writeAttribute("w:ilvl", get_ilvl().intValue()+"");
		write_startOverride(writer);
		// A nested W_lvl throws InvalidFormatException here if its own ilvl was never set.
		if (lvl != null) lvl.exportXML(document, writer);
		writer.writeEndElement();
	}
	public void write_startOverride(SimpleXmlSerializer writer) throws IOException {
		if(get_startOverride()!=null) {
			writer.writeStartElement("w:startOverride");
			writer.writeAttribute("w:val",get_startOverride().intValue()+"");
			writer.writeEndElement();
		}
	}
	public void set_ilvl(int ilvl) {
		this.ilvl = new Integer(ilvl);
	}
	public Integer get_ilvl() {
		return ilvl;
	}
	public int get_ilvlIntValue() {
		// An unset level reads as 0, so this accessor cannot tell it apart from an explicit level
		// 0; use get_ilvl for that.
		return ilvl == null ? 0 : ilvl.intValue();
	}
	//--------------------------------------------------------------------------
	public void set_startOverride(int startOverride) {
		this.startOverride = new Integer(startOverride);
	}
	public Integer get_startOverride() {
		return startOverride;
	}
	public int get_startOverrideIntValue() {
		// Likewise, an unset start override reads as 0.
		return startOverride == null ? 0 : startOverride.intValue();
	}
	//--------------------------------------------------------------------------
	public W_lvl getLvl() {
		return lvl;
	}
	public void setLvl(W_lvl lvl) {
		this.lvl = lvl;
	}
}
