/*
 * Holds a screen-size code from 0 to 10 and writes it as a w:targetScreenSz element whose val
 * attribute is the matching resolution string. The no-argument constructor passes code 3 to the
 * int constructor. set_val checks the range only through a debug assertion, so an out-of-range
 * code is still stored. exportXML writes nothing for an out-of-range code or for code 3, so a
 * default instance produces no output.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

public class W_targetScreenSz implements IXMLExporter {

	private int _val = 3;

	public W_targetScreenSz(int val) {

		set_val(val);
	}

	public W_targetScreenSz() {

		this(3);
	}

	/**
	 * set value.
	 * 
	 * @param val
	 *            -
	 */
	public void set_val(int val) {

		if (com.tf.write.filter.Debug.DEBUG) {
			// This check runs only when Debug.DEBUG is on, and the value is assigned below in
			// every case.
			com.tf.write.filter.Debug.ASSERT(isValid(val), "invalid", true);
		}

		_val = val;
	}

	/**
	 * get value.
	 * 
	 * @return int of value.
	 */
	public int get_val() {

		return _val;
	}

	/**
	 * Indicates if a value is valid
	 * 
	 * @param _val
	 * @return boolean - true if it is valid, false otherwise
	 */
	private static boolean isValid(int _val) {

		// Accepts exactly the eleven codes that exportXML's switch maps; any other int, negatives
		// included, returns false.
		switch (_val) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			return true;
		default:
			return false;
		}
	}

	public void exportXML(W_wordDocument xmlDoc, SimpleXmlSerializer ser)
			throws com.tf.write.filter.InvalidFormatException,
			java.io.IOException {

		// An invalid code is skipped silently here rather than raising InvalidFormatException, so
		// a bad value stored through set_val just leaves the element out.
		if (!isValid(get_val())) {
			return;
		}

		// 800x600 is the default and is not written
		if (get_val() == 3) {
			return;
		}

		// Each case writes a complete element with a single attribute; for example, code 4 yields
		// w:targetScreenSz with w:val "1024x768".
		switch (get_val()) {
		case 0:

			ser.writeStartElement("w:targetScreenSz");

			ser.writeAttribute("w:val", "544x376");

			ser.writeEndElement();
			break;

		case 1:
			ser.writeStartElement("w:targetScreenSz");

			ser.writeAttribute("w:val", "640x480");

			ser.writeEndElement();
			break;

		case 2:
			ser.writeStartElement("w:targetScreenSz");

			ser.writeAttribute("w:val", "720x512");

			ser.writeEndElement();
			break;

		case 3:
			ser.writeStartElement("w:targetScreenSz");

			ser.writeAttribute("w:val", "800x600");

			ser.writeEndElement();
			break;

		case 4:
			ser.writeStartElement("w:targetScreenSz");

			ser.writeAttribute("w:val", "1024x768");

			ser.writeEndElement();
			break;

		case 5:
			ser.writeStartElement("w:targetScreenSz");

			ser.writeAttribute("w:val", "1152x882");

			ser.writeEndElement();
			break;

		case 6:
			ser.writeStartElement("w:targetScreenSz");

			ser.writeAttribute("w:val", "1152x900");

			ser.writeEndElement();
			break;

		case 7:
			ser.writeStartElement("w:targetScreenSz");

			ser.writeAttribute("w:val", "1280x1024");

			ser.writeEndElement();
			break;

		case 8:
			ser.writeStartElement("w:targetScreenSz");

			ser.writeAttribute("w:val", "1600x1200");

			ser.writeEndElement();
			break;

		case 9:
			ser.writeStartElement("w:targetScreenSz");

			ser.writeAttribute("w:val", "1800x1440");

			ser.writeEndElement();
			break;

		case 10:
			ser.writeStartElement("w:targetScreenSz");

			ser.writeAttribute("w:val", "1920x1200");

			ser.writeEndElement();
			break;

		default:
			return;
		}
	}

}// end of W_targetScreenSz
