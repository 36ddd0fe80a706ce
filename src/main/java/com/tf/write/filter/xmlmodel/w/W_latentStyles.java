/*
 * Holds the latent style settings of a document and writes them as a w:latentStyles element. The
 * locked-state flag and the style count become attributes, and each stored W_lsdException becomes
 * a child element. The setters and getters change or read the flag and the count, and exportXML
 * only reads them.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class W_latentStyles implements IXMLExporter {

	/**
	 * Written in decimal as the latentStyleCount attribute, and stays 156 unless
	 * set_latentStyleCount is called.
	 */
	private int _latentStyleCount = 156;

	private boolean _defLockedState = false;

	/**
	 * Raw Vector: write_lsdExceptions casts each element to W_lsdException, so an element of any
	 * other type makes export throw ClassCastException.
	 */
	private Vector _lsdExceptions = new Vector();

	public int count_of_lsdException() {
		return _lsdExceptions.size();
	}

	public void set_defLockedState(boolean state) {
		_defLockedState = state;
	}

	public void set_latentStyleCount(int count) {
		_latentStyleCount = count;
	}

	public boolean is_defLockedState() {
		return _defLockedState;
	}

	public int get_latentStyleCount() {
		return _latentStyleCount;
	}

	@Override
	public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException, IOException {
		ser.writeStartElement("w:latentStyles");

		// Both attributes must follow the start tag directly, before any child element is written.
		write_defLockedState(ser);
		write_latentStyleCount(ser);

		// inner xml 가 없다면 바로 닫기위하여 write_lsdExceptions 보다 close 요소를 먼저 작성한다.
		if (this.count_of_lsdException() == 0) {
			ser.writeEndElement();
		}

		write_lsdExceptions(doc, ser);

		if (this.count_of_lsdException() != 0) {
			ser.writeEndElement();
		}

	}

	/**
	 * Writes the defLockedState attribute as "on" or "off".
	 *
	 * @param ser
	 * @throws IOException
	 */
	public void write_defLockedState(SimpleXmlSerializer ser) throws IOException {
		if (this.is_defLockedState()) {
			ser.writeAttribute("w:defLockedState", "on");
		} else {
			ser.writeAttribute("w:defLockedState", "off");
		}
	}

	private void write_latentStyleCount(SimpleXmlSerializer ser) throws IOException {
		// Joining with the empty string turns the count into decimal text, so 156 becomes "156".
		ser.writeAttribute("w:latentStyleCount", "" + this.get_latentStyleCount());
	}

	public void write_lsdExceptions(W_wordDocument doc, SimpleXmlSerializer ser)
			throws InvalidFormatException, IOException {
		Enumeration enu = _lsdExceptions.elements();
		while (enu.hasMoreElements()) {
			((W_lsdException) enu.nextElement()).exportXML(doc, ser);
		}
	}

}
