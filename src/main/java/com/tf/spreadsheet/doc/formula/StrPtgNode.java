/*
 * String operand token that encodes its text as UTF-16LE and writes a 16-bit byte length followed
 * by those bytes.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
import java.io.UnsupportedEncodingException;

public class StrPtgNode extends OperandPtgNode {

	private String str;
	/**
	 * Lazily encoded text, shared by size() and export().
	 */
	private byte[] bytes;

	public StrPtgNode(String str) {
		super((byte) 0x17);
		this.str = str;
	}

	public String getString() {
		return str;
	}

	@Override
	public short size() {
		// Base size, plus 2 for the length prefix, plus the payload: "AB" gives 4 bytes, so the
		// result is base + 6.
		return (short) (super.size() + 2 + getBytes().length);
	}

	public byte[] getBytes() {
		if (bytes == null) {
			try {
				bytes = str.getBytes("UTF-16LE");
				// Text longer than 256 characters makes this throw an unchecked exception.
				if (str.length() > 256) {
					throw new ArrayStoreException();
				}
			} catch (UnsupportedEncodingException e) {
				// too bad. this error happens not because of any user data.
				bytes = new byte[0];
			}
		}
		return bytes;
	}

	@Override
	public void export(CVByteReadWriter byteLoader) {
		super.export(byteLoader);
		byte[] bytes = getBytes();
		// The prefix counts bytes, not characters, so it is twice the UTF-16 unit count.
		byteLoader.write((short) bytes.length);
		byteLoader.write(bytes);
	}

}
