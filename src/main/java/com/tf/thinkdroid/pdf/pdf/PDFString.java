/*
 * Stores raw string bytes and turns them into Java text in two ways: one char per byte, or
 * UTF-16BE after a FE FF mark.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A PDF string: raw bytes; getString gives them one char per byte, getUnicodeString decodes
 * UTF-16BE (with byte order mark) or PDFDocEncoding text.
 */
public class PDFString {
	byte[] bytes;

	public PDFString(byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * Keeps only the low 8 bits of each char, so text beyond Latin-1 is not preserved.
	 */
	public PDFString(String s) {
		bytes = new byte[s.length()];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) s.charAt(i);
	}

	public byte[] getBytes() {
		return bytes;
	}

	public int getLength() {
		return bytes.length;
	}

	public String getString() {
		char[] c = new char[bytes.length];
		for (int i = 0; i < c.length; i++)
			c[i] = (char) (bytes[i] & 0xff);
		return new String(c);
	}

	public String getUnicodeString() {
		if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff) {
			// An odd trailing byte is dropped: 7 bytes in all give (7-2)/2 = 2 chars.
			char[] c = new char[(bytes.length - 2) / 2];
			for (int i = 0; i < c.length; i++)
				c[i] = (char) (((bytes[2 + 2 * i] & 0xff) << 8) | (bytes[3 + 2 * i] & 0xff));
			return new String(c);
		}
		return getString();
	}

	public String toString() {
		return getUnicodeString();
	}
}
