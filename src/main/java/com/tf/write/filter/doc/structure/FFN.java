/*
 * Decodes one FFN record from a Struct at a given offset into its font name, alternative name,
 * charset, PANOSE bytes and flags. setData must run before the getters, and until it does the name
 * is empty and isVaild is false. The flag getters split the single flags byte into pitch, family
 * and TrueType bits.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

/**
 * A font of the font table SttbfFfn ([MS-DOC] 2.9.81): its size less one, flags (prq, fTrueType,
 * ff), weight, charset, the index of its alternative name, PANOSE, FONTSIGNATURE, then the name
 * and the alternative name as null-terminated UTF-16 strings.
 */
public class FFN {

	public int _cbFfnM1;
	public int _chs;
	public byte[] _panose;
	private int _flags;
	private String _name = "";
	private String _altName;

	public void setData(int offset, Struct struct) {
		// The record holds _cbFfnM1 + 1 bytes, so end is one past its last byte. With a record at
		// offset 100 and _cbFfnM1 of 59, end is 160 and the name starts at 140.
		_cbFfnM1 = struct.getUINT8At(offset);
		_flags = struct.getUINT8At(offset + 1);
		_chs = struct.getUINT8At(offset + 4);
		int ixchSzAlt = struct.getUINT8At(offset + 5);
		_panose = struct.getBytesAt(offset + 6, 10);
		int end = offset + 1 + _cbFfnM1;
		_name = readString(struct, offset + 40, end);
		if (ixchSzAlt != 0) {
			// ixchSzAlt counts UTF-16 characters from the start of the name, so it is doubled to
			// get a byte offset. A value of 6 starts the alternative name 12 bytes after the name.
			// When ixchSzAlt is 0, _altName stays null.
			_altName = readString(struct, offset + 40 + ixchSzAlt * 2, end);
		}
	}

	private static String readString(Struct struct, int pos, int end) {
		StringBuilder sb = new StringBuilder();
		// Stops at a null character, or when fewer than two bytes remain before end, so an
		// unterminated name is cut off at the end of the record.
		for (char c; pos + 1 < end && (c = (char) struct.getUINT16At(pos)) != 0; pos += 2) {
			sb.append(c);
		}
		return sb.toString();
	}

	public String getFontName() {
		return _name;
	}

	public String getAltFontName() {
		return _altName;
	}

	/** pitch request: 0 default, 1 fixed, 2 variable */
	public int get_prq() {
		// A flags value of 0x26 gives prq 2, the TrueType bit (4) set, and ff (0x26 >> 4) & 7 = 2.
		return _flags & 3;
	}

	/** font family: 0 unknown, 1 roman, 2 swiss, 3 modern, 4 script, 5 decorative */
	public int get_ff() {
		return (_flags >> 4) & 7;
	}

	public boolean isNotTrueType() {
		return (_flags & 4) == 0;
	}

	public boolean isVaild() {
		return _name.length() > 0;
	}

	public void dump_font(FFN ffn, int index) {
		// Prints the name of the ffn argument, not of this instance.
		System.out.println("font " + index + ": " + ffn.getFontName());
	}
}
