/*
 * Holds six four-byte values and writes them as the attributes of one w:sig element, each shown as
 * eight uppercase hex digits. The constructor stores the caller's arrays, and exportXML passes
 * each one through toString before writing it, so each array needs at least four elements when
 * exportXML runs.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public class W_sig implements IXMLExporter {

    private byte[] _usb_0 = new byte[4];

    private byte[] _usb_1 = new byte[4];

    private byte[] _usb_2 = new byte[4];

    private byte[] _usb_3 = new byte[4];

    private byte[] _csb_0 = new byte[4];

    private byte[] _csb_1 = new byte[4];

    public W_sig(byte[] usb_0, byte[] usb_1, byte[] usb_2, byte[] usb_3, byte[] csb_0, byte[] csb_1) {
        // These assignments replace the four-byte arrays the fields start with, so the getters and
        // exportXML work on the caller's own array objects.
        _usb_0 = usb_0;
        _usb_1 = usb_1;
        _usb_2 = usb_2;
        _usb_3 = usb_3;
        _csb_0 = csb_0;
        _csb_1 = csb_1;
    }

    /**
     * @return Returns the _usb_0.
     */
    public byte[] get_usb0() {
        return _usb_0;
    }

    /**
     * @return Returns the _usb_1.
     */
    public byte[] get_usb1() {
        return _usb_1;
    }

    /**
	 * @return Returns the _usb_2.
	 */
	public byte[] get_usb2() {
		return _usb_2;
	}

    /**
	 * @return Returns the _usb_3.
	 */
	public byte[] get_usb3() {
		return _usb_3;
	}

    /**
     * @return Returns the _csb_0.
     */
    public byte[] get_csb0() {
        return _csb_0;
    }

    /**
     * @return Returns the _csb_1.
     */
    public byte[] get_csb1() {
        return _csb_1;
    }

    public void exportXML(W_wordDocument xmlDoc, SimpleXmlSerializer ser) throws IOException {

        ser.writeStartElement("w:sig");

        // The attributes go out in a fixed order, usb-0 to usb-3 and then csb-0 and csb-1. For
        // example, bytes {0x0A, 0xFF, 0x00, 0x10} give "0aff0010", which becomes "0AFF0010".
        ser.writeAttribute("w:usb-0", this.toString(_usb_0).toUpperCase());
        
        ser.writeAttribute("w:usb-1", this.toString(_usb_1).toUpperCase());
        
        ser.writeAttribute("w:usb-2", this.toString(_usb_2).toUpperCase());
        
        ser.writeAttribute("w:usb-3", this.toString(_usb_3).toUpperCase());
        
        ser.writeAttribute("w:csb-0", this.toString(_csb_0).toUpperCase());
        
        ser.writeAttribute("w:csb-1", this.toString(_csb_1).toUpperCase());

        ser.writeEndElement();
    }

    /**
     * converts byte[4] to String
     * 
     * @return : converted String value
     * @param bytes :
     *            source byte[4]
     */
    public String toString(byte[] bytes) {
        String strResult = new String();
        int intValue = 0;

        // Only indices 0 to 3 are read, so extra bytes are ignored and a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            // Masking with 0xFF maps the signed byte into 0..255, so a byte of -1 becomes 255 and
            // prints "ff".
            intValue = bytes[i] & 0xFF;
            // A leading zero keeps each byte two characters wide, so the result is always eight
            // characters long.
            if (intValue < 16) {
                strResult += "0" + Integer.toHexString(intValue);
            } else {
                strResult += Integer.toHexString(intValue);
            }
        }

        return strResult;
    }

}
