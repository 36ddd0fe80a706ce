package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public class W_legacy implements IXMLExporter {

	private boolean legacy = false;

	private int legacySpace = 0;

	private int legacyIndent = 0;

	@Override
	public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser)
			throws InvalidFormatException, IOException {
		// When legacy is off, nothing is written, so legacySpace and legacyIndent are dropped even
		// if set.
		if(this.get_legacy()){
			ser.writeStartElement("w:legacy");
	
			// legacy 가 True 이면 "on" 을 써넣는다.
			// 여기서는 해당 값이 써넣어지는 if block 내부의 코드이므로 하드코딩했다.
			ser.writeAttribute("w:legacy", "on");
	
			// Space and indent are written as plain decimal integers, 0 by default.
			ser.writeAttribute("w:legacySpace", "" + this.legacySpace);
	
			ser.writeAttribute("w:legacyIndent", "" + this.legacyIndent);
	
			ser.writeEndElement();
		}
	}

	/**
	 * Set True if "on" will be written.
	 *
	 * @param legacy
	 */
	public void set_legacy(boolean legacy) {
		this.legacy = legacy;
	}

	/**
	 * Legacy 가 True 이면 "on" 을 Write 한다.
	 *
	 * @return
	 */
	public boolean get_legacy() {
		return this.legacy;
	}

	public void set_legacySpace(int legacySpace) {
		this.legacySpace = legacySpace;
	}

	public int get_legacySpace() {
		return this.legacySpace;
	}

	public void set_legacyIndent(int legacyIndent) {
		this.legacyIndent = legacyIndent;
	}

	public int get_legacyIndent() {
		return this.legacyIndent;
	}
}
